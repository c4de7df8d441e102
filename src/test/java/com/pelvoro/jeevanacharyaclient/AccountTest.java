/*
 * Robolectric tests of the account flow: logging in from the enquiry alert, a rejected password,
 * and logging out from the drawer. Each checks what is stored in "myAppPrefs" and the drawer's
 * Login/Logout title.
 */
package com.pelvoro.jeevanacharyaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The helpers next, waitFor, assertShows and loginAs come from AppTest.
 */
public class AccountTest extends AppTest {

    private static SharedPreferences prefs() {
        // Opens the same preferences file that Login and the drawer use.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void enquiryAlertLeadsToLoginThenToEnquiriesAndDrawerReadsLogout() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // With nobody logged in, choosing Enquiry shows a SweetAlert whose confirm button leads to
        // Login.
        home.navigationView.getMenu().performIdentifierAction(R.id.enquiry, 0);
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Idling the main looper runs the work posted by the confirm tap, so Login has been
        // started before next() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Login login = next(Login.class);
        ((TextView) login.findViewById(R.id.email)).setText("asha@example.com");
        ((TextView) login.findViewById(R.id.password)).setText("asha123");
        login.findViewById(R.id.submit_btn).performClick();
        // The post runs off the main thread, so the test waits until onSuccess has called
        // finish().
        waitFor(login::isFinishing);
        assertEquals("true", prefs().getString("logincheck", ""));
        assertEquals("Asha Rao", prefs().getString("username", ""));
        assertEquals("https://www.appclient.example/images/blue_circle.png", prefs().getString("profile_img", ""));
        // Login was opened with "enquiry", so after finishing it should have started EnquiryForm.
        assertShows(next(EnquiryForm.class), "asha@example.com");
        // The drawer is expected to show Logout once home passes through pause and resume after
        // the login.
        controller.pause().resume();
        assertEquals("Logout", home.navigationView.getMenu().findItem(R.id.logout).getTitle());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText("asha@example.com");
        ((TextView) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.submit_btn).performClick();
        // Covers the refusal path: the server's message is shown, Login does not finish and no
        // token is saved.
        assertShows(login, "Invalid email or password");
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("oauthtoken", ""));
    }

    @Test
    public void logoutSetsTheDrawerBackToLogin() throws Exception {
        // Logs in before home is built, so the drawer starts out showing Logout.
        loginAs("asha@example.com");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals("Logout", home.navigationView.getMenu().findItem(R.id.logout).getTitle());
        home.navigationView.getMenu().performIdentifierAction(R.id.logout, 0);
        // The logout action sets the stored flag to "false", and after the next resume the title
        // goes back to Login.
        assertEquals("false", prefs().getString("logincheck", ""));
        controller.pause().resume();
        assertEquals("Login", home.navigationView.getMenu().findItem(R.id.logout).getTitle());
    }
}
