/*
 * Tests the tour screens. TourPlans lists tours from the drawer's program item, and TourDetail
 * loads one by its tour_id extra, finishing when the server refuses the id or sends an empty
 * reply. Further tests cover a task that completes after its screen is gone, no network, and an
 * empty program list.
 */
package com.pelvoro.jeevanacharyaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubapi.ApiServer;

public class TourTest extends AppTest {

    @Test
    public void programListOpensTourDetailAndItsBookingButton() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.navigationView.getMenu().performIdentifierAction(R.id.program, 0);
        TourPlans tours = next(TourPlans.class);
        RecyclerView list = tours.findViewById(R.id.appointment_recycler_view);
        assertShows(tours, "Spring Pilgrimage");
        assertShows(tours, "Pune, Nashik");
        // Row 1 is the Spring Pilgrimage tour, whose dates and plan the detail screen is expected
        // to show.
        tapRow(list, 1);
        TourDetail detail = next(TourDetail.class);
        assertShows(detail, "Spring Pilgrimage");
        assertEquals("2027-03-05", text(detail, R.id.startdate));
        assertEquals("2027-03-12", text(detail, R.id.enddate));
        assertEquals("River walks and talks along the Ganga.", text(detail, R.id.locations));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.imageView)).getDrawable() != null);
        // The detail screen's booking button opens BookAppointment.
        detail.findViewById(R.id.reschedule_btn).performClick();
        assertNotNull(next(BookAppointment.class).findViewById(R.id.submit_btn));
    }

    @Test
    public void unknownTourShowsTheServersMessageAndCloses() {
        // No tour has id 99, so the server answers "No record found for id 99". The screen shows
        // it and then finishes.
        TourDetail detail = Robolectric.buildActivity(TourDetail.class,
                new Intent().putExtra("tour_id", "99")).setup().get();
        assertShows(detail, "No record found for id 99");
        waitFor(detail::isFinishing);
    }

    @Test
    public void detailLeftWhileLoadingOrGivenAnEmptyReplyDoesNotCrash() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // While overridden, AsyncTasks are only collected, not run, so the detail load can be held
        // back.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // The screen is taken through its full teardown before its load runs.
        Robolectric.buildActivity(TourDetail.class, new Intent().putExtra("tour_id", "2")).setup().pause().stop().destroy();
        // Running the held task now delivers its result to a destroyed activity.
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The executor is restored so that later tasks run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // An empty body gives the detail screen no JSON to parse, and it is expected to finish.
        answerEveryCallWith("");
        TourDetail detail = Robolectric.buildActivity(TourDetail.class, new Intent().putExtra("tour_id", "2")).setup().get();
        waitFor(detail::isFinishing);
    }

    @Test
    public void noNetworkShowsAlertAndLoadsNothing() {
        // A null active network makes the app find no connection, so it shows the alert and loads
        // no rows.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        TourPlans tours = Robolectric.buildActivity(TourPlans.class).setup().get();
        assertShows(tours, "No Internet Connection");
        assertEquals(0, ((RecyclerView) tours.findViewById(R.id.appointment_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void emptyProgramListShowsEmptyView() throws Exception {
        // The old server is stopped first to free its port. The path is resolved against the stubs
        // folder, so "../" climbs out of it to the test resources.
        server.stop();
        server = ApiServer.start("../src/test/resources/no-tours.json");
        TourPlans tours = Robolectric.buildActivity(TourPlans.class).setup().get();
        waitFor(() -> tours.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tours.findViewById(R.id.appointment_recycler_view).getVisibility());
    }
}
