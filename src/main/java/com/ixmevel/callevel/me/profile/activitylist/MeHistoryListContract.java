/*
 * Groups the five interfaces through which the personal history list's activity, presenters, view
 * and view model talk to each other. Activity is what the presenter may ask of the hosting screen,
 * and ActivityPresenter receives that screen's lifecycle, broadcast and result callbacks. View
 * wraps the RecyclerView and its TripHistoryAdapter and offers position-based notify calls for
 * single-item changes. ViewModel holds the HistoricalTrip list, and ViewPresenter answers the
 * view's sync and refresh questions.
 */
package com.ixmevel.callevel.me.profile.activitylist;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.TripHistoryAdapter;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.maps.MapFactory;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.ui.base.mvp.BaseContract;

import java.util.List;

public class MeHistoryListContract {
    public interface Activity extends BaseContract.Activity, BaseContract.AnalyticsDelegate {
        void showConnectionErrorToast(WebServiceResult result);
        void trackAnActivity();
        /**
         * Any implementing android.app.Activity already satisfies this through its own
         * getApplication.
         */
        Application getApplication();
        MapFactory createMapFactory();
    }

    public interface ActivityPresenter extends BaseContract.ActivityPresenter {
        void registerForBroadcasts();
        void unregisterForBroadcasts();
        void onLowMemory();
        void triggerActivityPushSync();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onTripsLoaded();
    }

    public interface View extends BaseContract.View<ViewPresenter, ViewModel> {
        TripHistoryAdapter getTripHistoryAdapter();
        void updateUIForRateLimited();
        void updateUIForPullSyncError();
        void updateUIForSyncInProgress();
        void setUpSwipeRefreshLayout();
        /**
         * Refreshes the whole list, unlike the per-position insert, remove and change
         * notifications that follow.
         */
        void notifyDataSetChangedFromTripAdapter();
        void notifyItemRemovedFromTripAdapter(int pos);
        void notifyItemChangedInTripAdapter(int pos);
        void notifyItemInsertedToTripAdapter(int pos);
        void attachTripHistoryAdapter();
        void attachNewAdapter(TripHistoryAdapter newAdapter);
        RecyclerView.Adapter getRecyclerViewCurrentAdapter();
        void syncDoneWithError();
        void redrawMapAfterReturn(int pos);
        int getVisibleItemPosFromLayout();
        void onPause();
        void onResume();
        void onLowMemory();
        void setVisibleItemPos(int visibleItemPos);
        void scrollToPosition();
        void onTripsLoaded();
    }

    public interface ViewModel extends BaseContract.ViewModel {
        void updateProgressAchievement();
        void setTripList(List<HistoricalTrip> tripList);
        List<HistoricalTrip> getTripList();
        int getTripCount();
    }

    public interface ViewPresenter extends BaseContract.ViewPresenter {
        void triggerActivityPushSync();
        void trackAnActivity();
        /**
         * setRefreshOnResume and shouldRefreshOnResume form a set-and-read pair for a single
         * refresh flag.
         */
        void setRefreshOnResume(boolean refreshOnResume);
        boolean shouldRefreshOnResume();
        boolean getSyncInProgress();
    }
}
