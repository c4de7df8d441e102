/*
 * Tests the appointment screens against the ApiServer seed data. AppointmentKist lists the
 * logged-in user's appointments, a tapped row opens AppointmentDetail, and the list's add item
 * opens BookAppointment. Most tests log in first, because the list, detail and booking calls
 * answer only for a token that login gave.
 */
package com.pelvoro.jeevanacharyaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppointmentTest extends AppTest {

    @Test
    public void listShowsTheUsersAppointmentsAndDetailColoursTheStatus() throws Exception {
        // The seed data gives ravi two appointments; the first row is a cancelled one for the
        // Winter Satsang Tour.
        loginAs("ravi@example.com");
        AppointmentKist list = Robolectric.buildActivity(AppointmentKist.class).setup().get();
        assertShows(list, "Spring Pilgrimage");
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.appointment_recycler_view)).getAdapter().getItemCount());
        tapRow(list.findViewById(R.id.appointment_recycler_view), 0);
        AppointmentDetail detail = next(AppointmentDetail.class);
        // The status text is read from the detail reply and shown in red for CANCELLED.
        assertShows(detail, "CANCELLED");
        TextView status = detail.findViewById(R.id.status);
        assertEquals(detail.getResources().getColor(R.color.red), status.getCurrentTextColor());
        assertEquals("Winter Satsang Tour", text(detail, R.id.appointmentplace));
        assertEquals("About my studies.", text(detail, R.id.umessage));
    }

    @Test
    public void bookingIsSentAndListedWhenTheListOpensAgain() throws Exception {
        // asha's list grows from two to three after the booking. The server appends the new row
        // with the next free id, so it appears at position 2.
        loginAs("asha@example.com");
        AppointmentKist list = Robolectric.buildActivity(AppointmentKist.class).setup().get();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        BookAppointment book = next(BookAppointment.class);
        ((TextView) book.findViewById(R.id.name)).setText("Meera Rao");
        ((TextView) book.findViewById(R.id.email)).setText("meera@example.com");
        ((TextView) book.findViewById(R.id.phone)).setText("9822222222");
        ((TextView) book.findViewById(R.id.purpose)).setText("Naming ceremony");
        book.findViewById(R.id.submit_btn).performClick();
        waitFor(book::isFinishing);
        // A new list activity is built to show the booking. The count is awaited rather than
        // asserted because the list loads asynchronously.
        AppointmentKist again = Robolectric.buildActivity(AppointmentKist.class).setup().get();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.appointment_recycler_view)).getAdapter().getItemCount() == 3);
        tapRow(again.findViewById(R.id.appointment_recycler_view), 2);
        AppointmentDetail detail = next(AppointmentDetail.class);
        // The server stores a new booking with appointment_status "1", which the detail screen
        // shows as PENDING.
        assertShows(detail, "PENDING");
        assertEquals("meera@example.com", text(detail, R.id.uemail));
        assertEquals("Naming ceremony", text(detail, R.id.appntmntpurpose));
    }

    @Test
    public void bookingWithABadEmailShowsTheServersRefusalAndStays() throws Exception {
        loginAs("asha@example.com");
        BookAppointment book = Robolectric.buildActivity(BookAppointment.class).setup().get();
        ((TextView) book.findViewById(R.id.name)).setText("Meera");
        ((TextView) book.findViewById(R.id.email)).setText("meera");
        ((TextView) book.findViewById(R.id.phone)).setText("98");
        // Name, email and phone are all non-empty, so the server's first complaint is the email
        // without an @. The short phone number is accepted.
        book.findViewById(R.id.submit_btn).performClick();
        assertShows(book, "Please enter a valid email");
        assertFalse(book.isFinishing());
    }

    @Test
    public void listWithoutServerShowsAnErrorAndDetailWithoutEntriesStaysOpen() throws Exception {
        // With no server the list call fails, which ends in the error toast. No login is needed
        // because no answer ever arrives.
        server.stop();
        Robolectric.buildActivity(AppointmentKist.class).setup();
        waitFor(() -> "Error Occurred Please Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        // This reply succeeds but has an empty appointmentdetails array, so the detail screen has
        // nothing to fill in.
        answerEveryCallWith("{\"success\":\"1\",\"message\":\"Success\",\"data\":{\"appointmentdetails\":[]}}");
        AppointmentDetail detail = Robolectric.buildActivity(AppointmentDetail.class,
                new Intent().putExtra("program_id", "1")).setup().get();
        // The screen's progress dialog closing marks the end of the load. getLatestDialog would be
        // null, and this line would throw, if no dialog had been shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(detail, R.id.status));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anotherUsersAppointmentIsRefusedAndTheDetailCloses() throws Exception {
        // Appointment 1 belongs to another user, so ravi's token gets "No such appointment". The
        // detail screen shows it and then finishes.
        loginAs("ravi@example.com");
        AppointmentDetail detail = Robolectric.buildActivity(AppointmentDetail.class,
                new Intent().putExtra("program_id", "1")).setup().get();
        assertShows(detail, "No such appointment");
        waitFor(detail::isFinishing);
    }
}
