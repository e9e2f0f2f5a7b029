/*
 * Broadcast receiver for the completion of the activity pull sync. It re-reads the trip count from
 * the database on an io thread, then on the main thread stores it in the fragment's tripCount and
 * repaints the cell. The subscription is bound to the fragment's lifecycle through
 * LifecycleObservable.
 */
package com.ixmevel.callevel.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;

import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ActivityPullSyncReceiver extends BroadcastReceiver {

    final MeActivitiesCellFragment fragment;

    ActivityPullSyncReceiver(MeActivitiesCellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive( final Context context,  Intent intent) {
        LogUtil.d(MeActivitiesCellFragment.TAG, "Activity Pull Sync completed");
        // Skips the reload when the fragment is detached, because there is then no activity and no
        // usable view to update.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            LifecycleObservable.bindFragmentLifecycle(fragment.lifecycle(), DatabaseManager.openDatabase(context).getTripCountObservable())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            integer -> {
                                // Writes the same package-private field that the fragment's
                                // LoadTrips task fills.
                                fragment.tripCount = integer;
                                fragment.populateProperties();
                            },
                            throwable -> LogUtil.e(MeActivitiesCellFragment.TAG, "Error binding to activity lifecycle", throwable));

        }
    }

}
