/*
 * Tests the enquiry screens. EnquiryForm lists the logged-in user's enquiries with the hours since
 * each was sent, a tapped row opens EnquiryDetail, and the add item opens EnquiryAdd. The server
 * answers these calls only for a login token, so without a login the list is empty.
 */
package com.pelvoro.jeevanacharyaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class EnquiryTest extends AppTest {

    @Test
    public void listShowsTheUsersEnquiriesWithHoursAndOpensTheDetail() throws Exception {
        loginAs("asha@example.com");
        EnquiryForm list = Robolectric.buildActivity(EnquiryForm.class).setup().get();
        assertShows(list, "AshaRao");
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.appointment_recycler_view)).getAdapter().getItemCount());
        // The server sends totalHour as the minutes since submission, and the row is asserted to
        // show those minutes divided by 60, rounded, plus "Hrs ". For example, 90 minutes gives
        // round(1.5) = 2, which is "2Hrs ". Before the seeded time the minutes are negative, and
        // -90 gives round(-1.5) = -1.
        long minutes = java.time.Duration.between(java.time.LocalDateTime.parse("2026-12-10T10:30:00"),
                java.time.LocalDateTime.now()).toMinutes();
        // Index 4 is the fifth visible text in the one row, in layout order.
        assertEquals(Math.round(minutes / 60.0) + "Hrs ", texts(list.findViewById(R.id.appointment_recycler_view)).get(4));
        tapRow(list.findViewById(R.id.appointment_recycler_view), 0);
        EnquiryDetail detail = next(EnquiryDetail.class);
        assertShows(detail, "When is the next talk in Pune?");
        assertEquals("Asha Rao", text(detail, R.id.uname));
        assertEquals("9800000001", text(detail, R.id.uphone));
    }

    @Test
    public void newEnquiryIsSentAndListedWhenTheListOpensAgain() throws Exception {
        loginAs("ravi@example.com");
        EnquiryForm list = Robolectric.buildActivity(EnquiryForm.class).setup().get();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        EnquiryAdd add = next(EnquiryAdd.class);
        String[][] form = {{"firstname", "Ravi"}, {"lastname", "K"}, {"email", "ravi.k@example.com"}, {"phone", "9811111111"},
                {"country", "Nepal"}, {"message", "Is there a talk in Kathmandu?"}};
        // Each field is found by resource name, so each name must match an id in the EnquiryAdd
        // layout. An unknown name gives id 0, a null view and a NullPointerException.
        for (String[] field : form) {
            ((TextView) add.findViewById(add.getResources().getIdentifier(field[0], "id", add.getPackageName()))).setText(field[1]);
        }
        add.findViewById(R.id.submit_btn).performClick();
        waitFor(add::isFinishing);
        EnquiryForm again = Robolectric.buildActivity(EnquiryForm.class).setup().get();
        assertShows(again, "ravi.k@example.com");
        // The enquiry was just sent, so zero minutes have passed and the row shows "0Hrs ".
        assertShows(again, "0Hrs ");
        tapRow(again.findViewById(R.id.appointment_recycler_view), 1);
        assertShows(next(EnquiryDetail.class), "Is there a talk in Kathmandu?");
    }

    @Test
    public void incompleteEnquiryShowsTheServersRefusalAndStays() throws Exception {
        loginAs("ravi@example.com");
        EnquiryAdd add = Robolectric.buildActivity(EnquiryAdd.class).setup().get();
        ((TextView) add.findViewById(R.id.firstname)).setText("Ravi");
        // Only firstname is filled. The server checks firstname, email, phone and message in that
        // order, so it refuses with the email message.
        add.findViewById(R.id.submit_btn).performClick();
        assertShows(add, "Please fill in email");
        assertFalse(add.isFinishing());
    }

    @Test
    public void listWithoutLoginShowsTheEmptyViewAndWithoutServerAnError() {
        EnquiryForm list = Robolectric.buildActivity(EnquiryForm.class).setup().get();
        // With nobody logged in, the list shows the empty view and hides the recycler.
        waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.appointment_recycler_view).getVisibility());
        // Stopping the server makes the next list load fail into the error toast.
        server.stop();
        Robolectric.buildActivity(EnquiryForm.class).setup();
        waitFor(() -> "Error Occurred Please Try Again!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
