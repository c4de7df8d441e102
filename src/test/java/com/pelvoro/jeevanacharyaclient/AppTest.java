/*
 * Base class for the Robolectric screen tests. @Before gives each test a new ApiServer, and @After
 * stops it together with any fixed-reply server that answerEveryCallWith put in its place.
 * ApiServer loads its state when it is constructed, so nothing one test posts carries over to the
 * next. The helpers walk the app as a user would: loginAs drives the login screen, next launches
 * the screen the last step started, tapRow sends a tap, and waitFor idles the main looper until a
 * condition holds. texts and assertShows read back what is visible.
 */
package com.pelvoro.jeevanacharyaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubapi.ApiServer;

/** Starts the stand-in API for each test, and drives screens the way a user moves between them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Protected so a subclass can stop it or swap in a server seeded from another file; stopServer
     * stops whichever instance is held at the end.
     */
    protected ApiServer server;
    /**
     * Set only by answerEveryCallWith and null otherwise, which is why stopServer checks it before
     * stopping it.
     */
    private HttpsServer fixed;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /** Swaps the stand-in API for a server that answers every call with status 200 and this body. */
    protected void answerEveryCallWith(String body) throws Exception {
        server.stop();
        fixed = ApiServer.listen();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        fixed.createContext("/", exchange -> {
            // The request body is read in full and thrown away, so the whole upload is consumed
            // before the reply goes out.
            exchange.getRequestBody().readAllBytes();
            // In the JDK server a length of -1 means no body, while 0 would mean a chunked body.
            // So answerEveryCallWith("") sends an empty reply with no body.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
    }

    /** Stores what a login stores, for a user of the seed data. */
    protected static void loginAs(String email) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The logout drawer item opens the Login screen when nobody is logged in; HomeTest shows
        // it titled "Login".
        home.navigationView.getMenu().performIdentifierAction(R.id.logout, 0);
        Login login = next(Login.class);
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(email.substring(0, 4) + "123");
        login.findViewById(R.id.submit_btn).performClick();
        // This only passes once the login screen finishes itself; a refused login runs into
        // waitFor's timeout.
        waitFor(login::isFinishing);
    }

    /** Idles the main looper, letting background posts and image loads finish, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 seconds of wall-clock time. fail throws AssertionError, which ends
        // the loop and the test.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any idling, so a condition that is already true returns
        // at once without running queued work.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // idleFor advances Robolectric's paused main-looper clock by 50 ms and runs whatever
            // falls due. The real 20 ms sleep gives background threads, such as network calls,
            // time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the activity that the app last started, after checking that it is of this class. */
    protected static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so successive next calls take
        // successive starts. If nothing was started, the intent is null and getComponent throws
        // NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, so the extras that the previous screen set
        // reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row at this adapter position, as a finger would. */
    protected static void tapRow(RecyclerView list, int position) {
        // The adapter is filled asynchronously, so the test first waits until it holds more than
        // position items.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        // Only laid-out rows have views; scrolling first makes findViewByPosition able to return
        // the row.
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's left and top are relative to the list, and so are the event coordinates. For
        // example, a row at left 0 and width 480 gives x = 240.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same time and the same point make a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Every text shown in this view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so hidden views such as a
        // GONE empty view contribute no text.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first in child order, so list indexes, such as EnquiryTest's get(4),
        // depend on the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static void assertShows(Activity activity, String text) {
        // waitFor fails on timeout; the assertTrue that follows repeats the check as the test's
        // assertion.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text));
        assertTrue(texts(activity.getWindow().getDecorView()).contains(text));
    }

    protected static String text(Activity activity, int id) {
        // Throws NullPointerException if the id is not in the layout, and ClassCastException if
        // the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
