package com.ixmevel.callevel.trips.tripSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.TripHistoryAdapter;
import com.ixmevel.callevel.ui.other.TwoLineCell;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListActivity;
import com.ixmevel.callevel.postActivityType.PostActivityTypeListActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.tripSummary.edit.EditTripActivity;
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StandInServer;

/**
 * A trip opened from the activity list is edited (name, notes, type) and deleted through its
 * summary's menu: the database holds the edit or loses the trip, and the list that opened the summary renames or
 * removes the trip's row from the summary's result.
 */
@RunWith(AndroidHostRunner.class)
public class TripEditAndDeleteTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port. URLs are switched to it before signing in,
        // which is given the same server.
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "edit.runner@example.com", "Edit Runner", "secret1");
        app = ApplicationProvider.getApplicationContext();
        RKPreferenceManager.getInstance(app).setMetricUnits(true);
        // Trampoline runs io work at once on the subscribing thread instead of on a background
        // pool.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resets the Rx handler before stopping the server.
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void editFromTheSummaryRenamesTheTripInTheDatabaseAndTheList() {
        HistoricalTrip trip = save("Harbour loop", Calendar.MARCH);
        MeHistoryListActivity list = Robolectric.buildActivity(MeHistoryListActivity.class).setup().visible().get();
        PersonalTripSummaryActivity summary = openFromTheList(list, trip);
        // openFromTheList only peeked at this intent; taking it here keeps it for sending the
        // summary's result back to the list later.
        Intent summaryIntent = shadowOf(list).getNextStartedActivityForResult().intent;

        // clickMenuItem returns true only when the summary handled the edit item.
        assertTrue(shadowOf(summary).clickMenuItem(R.id.menu_item_trip_summary_edit));
        ShadowActivity.IntentForResult editRequest = shadowOf(summary).getNextStartedActivityForResult();
        assertEquals(EditTripActivity.class.getName(), editRequest.intent.getComponent().getClassName());
        EditTripActivity edit = Robolectric.buildActivity(EditTripActivity.class, editRequest.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = edit.findViewById(R.id.editText);
        // The editor opens with the trip's current name.
        assertEquals("Harbour loop", name.getText().toString());
        name.setText("Harbour loop, reversed");
        ((EditText) edit.findViewById(R.id.editNotesText)).setText("Calm on the way back");
        // The type: the activity cell (shown for a trip of no workout or race) opens the type list,
        // where a walk is picked.
        TwoLineCell typeCell = findCell(edit.getWindow().getDecorView(), edit.getString(R.string.saveTrip_activityTypeCellTitle));
        // The type cell is clicked only once it is visible.
        waitFor(() -> typeCell.getVisibility() == View.VISIBLE);
        typeCell.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(PostActivityTypeListActivity.class.getName(), pick.intent.getComponent().getClassName());
        PostActivityTypeListActivity picker = Robolectric.buildActivity(PostActivityTypeListActivity.class, pick.intent).setup().get();
        RecyclerView types = picker.findViewById(R.id.recentActivityTypeList);
        // The adapter is attached after setup, so the test waits for it before looking for the
        // walk row.
        waitFor(() -> types.getAdapter() != null);
        clickType(types, ActivityType.WALK.getActivityUiString(picker));
        // Picking a row finishes the type list.
        assertTrue(picker.isFinishing());
        // Gives the editor the picker's result code and intent, as if the type list had returned
        // to it.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving must finish the editor with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The editor's result comes back to the summary, which shows the trip as now stored.
        shadowOf(summary).receiveResult(editRequest.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TextView title = summary.findViewById(R.id.title);
        // The title changes once the summary has taken in the editor's result.
        waitFor(() -> "Harbour loop, reversed".equals(title.getText().toString()));
        Trip stored = TripsModule.getTripsPersister().getTripByUUIDRx(trip.getUuid().toString()).blockingGet();
        assertEquals("Harbour loop, reversed", stored.getNickname());
        assertEquals("Calm on the way back", stored.getNotes());
        assertEquals(ActivityType.WALK, stored.getActivityType());
        // The edit leaves the distance at the saved 5000 m.
        assertEquals(5000.0, stored.getDistance(), 0.01);

        // The summary's result renames the row in the list that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
        shadowOf(list).receiveResult(summaryIntent, Activity.RESULT_OK, shadowOf(summary).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The list's own row, not the stored trip, now carries the new name.
        assertEquals("Harbour loop, reversed", rowOf(list, trip).getNickname());
    }

    @Test
    public void deleteFromTheSummaryRemovesTheTripFromTheDatabaseAndTheList() {
        HistoricalTrip kept = save("Kept", Calendar.JANUARY);
        // Two trips in different months: the test checks that only the deleted one goes and the
        // other stays.
        HistoricalTrip deleted = save("Gone", Calendar.FEBRUARY);
        // Pushed to the server before, so the server is to hear of its deletion.
        deleted.setWebSyncTime(new Date(deleted.getStartDate() + 3_600_000L));
        // Saved again so that the sync time set on the line above is stored.
        TripsModule.getTripsPersister().saveTrip(deleted);
        MeHistoryListActivity list = Robolectric.buildActivity(MeHistoryListActivity.class).setup().visible().get();
        // The row count is taken before the summary opens, to compare against after the deletion.
        int rowsBefore = adapter(list).getItemCount();
        PersonalTripSummaryActivity summary = openFromTheList(list, deleted);
        Intent summaryIntent = shadowOf(list).getNextStartedActivityForResult().intent;

        assertTrue(shadowOf(summary).clickMenuItem(R.id.menu_item_trip_summary_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation", confirm);
        // The delete waits for this confirmation; the positive button carries it out.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(summary::isFinishing);

        // Gone from the trips, and recorded as deleted for the push to the server (which the summary
        // starts at once: once it has sent the deletion, the record stays, marked as sent).
        List<HistoricalTrip> left = TripsModule.getTripsPersister().getTripsByUuids(Arrays.asList(kept.getUuid(), deleted.getUuid()));
        assertFalse(left.stream().anyMatch(t -> t.getUuid().equals(deleted.getUuid())));
        assertTrue(left.stream().anyMatch(t -> t.getUuid().equals(kept.getUuid())));
        // The deleted trip's UUID must have a device sync time recorded in the database.
        assertNotNull(DatabaseManager.openDatabase(app).getDeviceSyncTimeForDeletedTrip(deleted.getUuid()));

        // The summary tells the list, which drops the row.
        Intent result = shadowOf(summary).getResultIntent();
        // The summary's result carries tripDeleted = true, which the list reacts to.
        assertTrue(result.getBooleanExtra("tripDeleted", false));
        shadowOf(list).receiveResult(summaryIntent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one row fewer, and it is the deleted trip's.
        assertEquals(rowsBefore - 1, adapter(list).getItemCount());
        assertTrue(adapter(list).getTripList().stream().noneMatch(t -> t.getUuid().equals(deleted.getUuid())));
        assertTrue(adapter(list).getTripList().stream().anyMatch(t -> t.getUuid().equals(kept.getUuid())));
    }

    /** Taps the trip's row in the list and starts the summary it asks for, once it shows the trip. */
    private PersonalTripSummaryActivity openFromTheList(MeHistoryListActivity list, HistoricalTrip trip) {
        // Idles first so the list has loaded its rows before the trip's position is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.trip_recycler_view);
        int position = adapter(list).getTripList().indexOf(rowOf(list, trip));
        // Scrolling, measuring and laying out at a fixed 1080 × 10,000 px makes the view holder at
        // the trip's position exist before it is clicked.
        rows.scrollToPosition(position);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 10_000);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
        // Peeks rather than takes, so the intent stays queued for the caller's
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult opened = shadowOf(list).peekNextStartedActivityForResult();
        assertEquals(PersonalTripSummaryActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The list opens the summary with its view-trip request code.
        assertEquals(MeHistoryListActivity.VIEW_TRIP_REQUEST_CODE, opened.requestCode);

        PersonalTripSummaryActivity summary = Robolectric.buildActivity(PersonalTripSummaryActivity.class, opened.intent).setup().get();
        TextView title = summary.findViewById(R.id.title);
        // Waits until the summary's title shows the trip's name, so the trip has loaded before it
        // is returned.
        waitFor(() -> trip.getNickname().equals(title.getText().toString()));
        return summary;
    }

    /** The save screen's cell whose first line reads the title. */
    private static TwoLineCell findCell(View view, String title) {
        // Depth-first search that returns the first matching cell in child order, or null when
        // none matches. contentEquals compares the characters, whatever CharSequence type the text
        // is.
        if (view instanceof TwoLineCell && title.contentEquals(((TwoLineCell) view).getFirstLineTextView().getText())) {
            return (TwoLineCell) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TwoLineCell found = findCell(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the type list that shows the type's name. */
    private static void clickType(RecyclerView types, String name) {
        RecyclerView.Adapter adapter = types.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a fresh holder for each position, so rows that are not laid out on
            // screen are checked too. If no row matches, an AssertionError is thrown.
            RecyclerView.ViewHolder row = adapter.createViewHolder(types, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (row.itemView instanceof SingleSelectionCheckmarkCell
                    && name.contentEquals(((SingleSelectionCheckmarkCell) row.itemView).getTitle())) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static TripHistoryAdapter adapter(MeHistoryListActivity list) {
        return (TripHistoryAdapter) ((RecyclerView) list.findViewById(R.id.trip_recycler_view)).getAdapter();
    }

    private static HistoricalTrip rowOf(MeHistoryListActivity list, HistoricalTrip trip) {
        // Finds the list row by UUID and throws an AssertionError when the list holds no such
        // trip.
        return adapter(list).getTripList().stream()
                .filter(t -> t.getUuid().equals(trip.getUuid())).findFirst().orElseThrow(AssertionError::new);
    }

    private static HistoricalTrip save(String name, int month) {
        Calendar start = Calendar.getInstance();
        // Month takes a zero-based Calendar constant. The day is the 10th at 08:00:00; set()
        // leaves the milliseconds as they were at getInstance().
        start.set(2026, month, 10, 8, 0, 0);
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setStartDate(start.getTimeInMillis());
        trip.setNickname(name);
        trip.setDistance(5000.0);
        trip.setElapsedTimeInSeconds(1800.0);
        trip.setManual(true);
        // Manual with no points, the same kind of trip as in the manual summary test.
        trip.setPointStatus(PointStatus.NO_POINTS);
        TripsModule.getTripsPersister().saveTrip(trip);
        return trip;
    }

    /**
     * Each round idles the main looper, checks the condition and then sleeps 20 ms. After 60 s the
     * condition is checked once more, and the test fails with "timed out" if it still does not
     * hold.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
