/*
 * Builds the trip history screen's parts and returns its presenter. A started background
 * HandlerThread and the activity's map factory go to the trip adapter, and the database is opened
 * for the presenter. The view receives the adapter before the presenter is built, and the
 * presenter comes last because its constructor binds itself to the view.
 */
package com.ixmevel.callevel.me.activitylist;

import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListContract;
import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListView;
import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListViewModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Process;
import android.view.LayoutInflater;

import com.ixmevel.callevel.TripHistoryAdapter;
import com.ixmevel.callevel.achievements.AchievementsModule;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.maps.MapFactory;
import com.ixmevel.callevel.ui.base.mvp.factory.AbstractPresenterFactory;

public class MeHistoryListPresenterFactory extends AbstractPresenterFactory<MeHistoryListContract.ActivityPresenter,
        MeHistoryListContract.Activity> {

    @Override
    public MeHistoryListContract.ActivityPresenter create(final Context context, final Intent intent,
                                                  final Bundle savedInstanceState, final MeHistoryListContract.Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The thread runs at background priority and is started before the adapter receives it.
        HandlerThread meTabActivtyThread = new HandlerThread("MeHistoryListActivityThread", Process.THREAD_PRIORITY_BACKGROUND);
        meTabActivtyThread.start();

        MapFactory mapFactory = activity.createMapFactory();

        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);

        MeHistoryListViewModel viewModel = new MeHistoryListViewModel(AchievementsModule.INSTANCE.syncTask(context));

        final TripHistoryAdapter tripHistoryAdapter = new TripHistoryAdapter(meTabActivtyThread, viewModel, mapFactory);

        MeHistoryListContract.View view = new MeHistoryListView(inflater, context);
        view.attachNewAdapter(tripHistoryAdapter);
        view.scrollToPosition();

        return new MeHistoryListPresenter(view, activity, viewModel, context, savedInstanceState, databaseManager);
    }
}
