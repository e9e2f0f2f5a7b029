/*
 * Hosts the personal activity history list and hands its work to a presenter built by
 * MeHistoryListPresenterFactory. Each lifecycle callback runs the super implementation and
 * forwards to the presenter. The exception is onSaveInstanceState, which lets the presenter write
 * into the bundle before super saves. Broadcast registration follows the foreground: it registers
 * in onResume and unregisters in onPause and again in onDestroy. The activity also serves as the
 * presenter's view contract: it shows sync error toasts, sends the user off to track a new
 * activity and supplies map factories.
 */
package com.ixmevel.callevel.me.profile.activitylist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.me.activitylist.MeHistoryListPresenterFactory;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.maps.MapFactory;
import com.ixmevel.callevel.startscreen.StartNavItem;
import com.ixmevel.callevel.ui.base.mvp.AbstractBaseActivity;

public class MeHistoryListActivity extends AbstractBaseActivity<MeHistoryListContract.ActivityPresenter>
        implements MeHistoryListContract.Activity {

    public static final String TRIP_GPS_EDITED_INTENT_KEY = "tripGpsEdited";
    public static final String TRIP_VIEWED_UUID_INTENT_KEY = "viewedTripUuid";
    public static final String TRIP_DELETED = "tripDeleted";
    public static final String FIRST_VISIBLE_ITEM_POS = "firstVisibleItemPos";
    private static final String TAG = "MeHistoryListActivity";
    /**
     * Request code that list rows use when they open a trip summary; onActivityResult hands it to
     * the presenter together with the result.
     */
    public static final int VIEW_TRIP_REQUEST_CODE = 100;

    public MeHistoryListActivity() {}

    @Override
    public MeHistoryListContract.ActivityPresenter createPresenter(Intent intent, Bundle savedInstanceState) {
        return new MeHistoryListPresenterFactory().create(this, intent, savedInstanceState, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has normally unregistered already, so unregisterForBroadcasts must tolerate a
        // second call in a row.
        presenter.unregisterForBroadcasts();
        presenter.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        presenter.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unregisterForBroadcasts();
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.registerForBroadcasts();
        presenter.onResume();

        // Logged on every resume, so returning from a trip summary or another screen counts as a
        // fresh view of the list.
        final EventNameAndProperties event = new ViewEventNameAndProperties.ActivityListViewed("Personal");

        EventLoggerFactory.getEventLogger().logEventExternal(event.getName(), event.getProperties());

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        presenter.onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void showConnectionErrorToast(WebServiceResult result) {
        Toast.makeText(
                this,
                getString(com.ixmevel.callevel.ui.R.string.global_syncErrorMessage),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void trackAnActivity() {
        final Intent calleVelActivity = new Intent(this, CalleVelActivity.class);
        // Passes StartNavItem's internal name as the selected navigation item extra for
        // CalleVelActivity.
        calleVelActivity.putExtra("callevel.intent.extra.selectedNavItem",
                StartNavItem.INSTANCE.getInternalName());
        // If CalleVelActivity is already in the task, the activities above it, this list
        // included, are finished instead of a second copy being stacked.
        calleVelActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(calleVelActivity);
    }

    @Override
    public MapFactory createMapFactory() {
        // A new MapFactory is returned on each call; no instance is cached here.
        return new MapFactory();
    }
}
