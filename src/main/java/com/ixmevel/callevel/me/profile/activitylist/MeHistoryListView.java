/*
 * Shows the trip history as a swipe-to-refresh list backed by a TripHistoryAdapter, and switches
 * to an empty-state panel when the adapter has no items or to a loading animation while a sync
 * runs. The presenter drives it: it attaches the adapter, forwards change notifications, and calls
 * updateUIForSyncInProgress and then onTripsLoaded or syncDoneWithError as a sync moves on.
 * Pulling to refresh asks the presenter for a push sync unless one is already running. Lifecycle
 * calls are passed to each map the adapter holds; onDestroy and the notify methods expect an
 * adapter to have been attached, while onPause and onLowMemory check for null.
 */
package com.ixmevel.callevel.me.profile.activitylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixmevel.callevel.BaseTripHistoryViewHolder;
import com.ixmevel.callevel.TripHistoryAdapter;
import com.ixmevel.callevel.pro.databinding.MeHistoryListActivityBinding;
import com.ixmevel.callevel.trips.maps.MapViewWrapper;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.base.mvp.AbstractBaseView;

public class MeHistoryListView extends AbstractBaseView<MeHistoryListContract.ViewPresenter, MeHistoryListContract.ViewModel> implements SwipeRefreshLayout.OnRefreshListener, MeHistoryListContract.View {

    private final MeHistoryListActivityBinding binding;
    private final LinearLayoutManager recyclerLayoutManager;
    /**
     * Saved scroll target for scrollToPosition, which clamps it into the adapter's range;
     * onRefresh resets it to 0.
     */
    private int visibleItemPosition;
    /**
     * Set once by attachNewAdapter and kept after onDestroy clears the RecyclerView's adapter, so
     * attachTripHistoryAdapter can put it back.
     */
    private TripHistoryAdapter tripHistoryAdapter;

    public MeHistoryListView(LayoutInflater inflater, Context context) {
        super(inflater);
        Context appContext = context.getApplicationContext();
        binding = MeHistoryListActivityBinding.inflate(inflater);
        rootView = binding.getRoot();
        recyclerLayoutManager = new LinearLayoutManager(appContext);
        binding.tripRecyclerView.setLayoutManager(recyclerLayoutManager);
        binding.tripRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Fills the empty-state panel and sets the button to ask the presenter to track an activity;
     * runs each time the list turns out empty, and each run replaces the earlier click listener.
     */
    private void setLayout() {
        binding.emptyImage.setVisibility(View.VISIBLE);
        binding.headerText.setText(R.string.noActivities_headerText_B);
        binding.subText.setText(R.string.noActivities_subText_B);
        binding.trackAnActivityButton.setText(R.string.fitnessAlert_goalMotivate);
        binding.trackAnActivityButton.setOnClickListener(v -> presenter.trackAnActivity());
    }

    /**
     * An adapter with one or more items shows the list and hides the empty panel; with 0 items the
     * list is hidden and the empty panel is filled and shown.
     */
    private void showHideViewsOnSync() {
        if (tripHistoryAdapter.getItemCount() > 0) {
            binding.swipeRefreshContainer.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
        } else {
            binding.swipeRefreshContainer.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            setLayout();
        }
    }

    private void syncDone() {
        binding.loadingAnimation.setVisibility(View.GONE);
        showHideViewsOnSync();
    }

    /**
     * Only the first adapter passed in is kept and shown; later calls are ignored.
     */
    public void attachNewAdapter(TripHistoryAdapter tripHistoryAdapter) {
        if (this.tripHistoryAdapter == null) {
            this.tripHistoryAdapter = tripHistoryAdapter;
            binding.tripRecyclerView.setAdapter(tripHistoryAdapter);
        }
    }

    /**
     * Puts the stored adapter back on the RecyclerView; onResume calls this when the RecyclerView
     * has no adapter.
     */
    public void attachTripHistoryAdapter() {
        binding.tripRecyclerView.setAdapter(tripHistoryAdapter);
    }

    @Override
    public void bindPresenter(MeHistoryListContract.ViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindViewModel(MeHistoryListContract.ViewModel model) {
        this.viewModel = model;
    }

    public RecyclerView.Adapter getRecyclerViewCurrentAdapter() {
        return binding.tripRecyclerView.getAdapter();
    }

    public TripHistoryAdapter getTripHistoryAdapter() {
        return tripHistoryAdapter;
    }

    /**
     * Prefers the first fully visible row and falls back to the first partly visible one when none
     * is fully visible; with no rows on screen both give -1.
     */
    public int getVisibleItemPosFromLayout() {
        int visItemPos = recyclerLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (visItemPos < 0) {
            visItemPos = recyclerLayoutManager.findFirstVisibleItemPosition();
        }
        return visItemPos;
    }

    public void notifyDataSetChangedFromTripAdapter() {
        tripHistoryAdapter.notifyDataSetChanged();
    }

    public void notifyItemChangedInTripAdapter(int index) {
        tripHistoryAdapter.notifyItemChanged(index);
    }

    public void notifyItemInsertedToTripAdapter(int index) {
        tripHistoryAdapter.notifyItemInserted(index);
    }

    public void notifyItemRemovedFromTripAdapter(int index) {
        tripHistoryAdapter.notifyItemRemoved(index);
    }

    /**
     * Stops the adapter's background thread and destroys every map before detaching the adapter;
     * the field keeps its reference.
     */
    public void onDestroy() {
        tripHistoryAdapter.destroyBackgroundThread();
        for (MapViewWrapper map : tripHistoryAdapter.getMaps()) {
            map.onDestroy();
        }
        binding.tripRecyclerView.setAdapter(null);
    }

    public void onLowMemory() {
        if (tripHistoryAdapter != null) {
            for (MapViewWrapper map : tripHistoryAdapter.getMaps()) {
                map.onLowMemory();
            }
        }
    }

    public void onPause() {
        if (tripHistoryAdapter != null) {
            for (MapViewWrapper map : tripHistoryAdapter.getMaps()) {
                map.onPause();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reset visibleItemPosition to zero so the list scrolls back to the top after the sync
        if (!presenter.getSyncInProgress()) {
            visibleItemPosition = 0;
            presenter.triggerActivityPushSync();
        }
    }

    /**
     * With an adapter on the RecyclerView, maps are resumed and the data is redrawn only if the
     * presenter asked for it; with none, for example after onDestroy, the adapter is reattached
     * only in that case. The flag is cleared afterwards so the next resume skips the redraw.
     */
    public void onResume() {
        binding.swipeRefreshContainer.setVisibility(View.VISIBLE);
        binding.loadingAnimation.setVisibility(View.GONE);
        if (getRecyclerViewCurrentAdapter() != null) {
            for (MapViewWrapper map : tripHistoryAdapter.getMaps()) {
                map.onResume();
            }
            if (presenter.shouldRefreshOnResume()) {
                tripHistoryAdapter.notifyDataSetChanged();
                presenter.setRefreshOnResume(false);
            }
        } else if (presenter.shouldRefreshOnResume()) {
            attachTripHistoryAdapter();
            tripHistoryAdapter.notifyDataSetChanged();
            presenter.setRefreshOnResume(false);
        }
    }

    public void onTripsLoaded() {
        binding.swipeRefreshContainer.setRefreshing(false);
        syncDone();
    }

    /**
     * Rebinds the on-screen holder at that position so its map is drawn again; if the row is off
     * screen the lookup gives null and nothing happens.
     */
    public void redrawMapAfterReturn(int actualTripPosition) {
        BaseTripHistoryViewHolder mapHolder = (BaseTripHistoryViewHolder) binding.tripRecyclerView.findViewHolderForAdapterPosition(actualTripPosition);
        if (mapHolder != null) {
            tripHistoryAdapter.onBindViewHolder(mapHolder, actualTripPosition);
        }
    }

    /**
     * Out-of-range targets go to the last item: with 10 items a saved 15 or -1 both become 9.
     */
    public void scrollToPosition() {
        int lastTripPosition = tripHistoryAdapter.getItemCount() - 1;
        if (this.visibleItemPosition < 0 || this.visibleItemPosition > lastTripPosition) {
            this.visibleItemPosition = lastTripPosition;
        }

        binding.tripRecyclerView.scrollToPosition(this.visibleItemPosition);
    }

    /**
     * Until this runs, pull gestures never reach onRefresh.
     */
    public void setUpSwipeRefreshLayout() {
        binding.swipeRefreshContainer.setColorSchemeResources(com.ixmevel.callevel.api.R.color.asicsAccent);
        binding.swipeRefreshContainer.setOnRefreshListener(this);
    }

    public void setVisibleItemPos(int visItemPos) {
        visibleItemPosition = visItemPos;
    }

    /**
     * Unlike syncDone, this leaves the empty-view visibility as it is; the list that
     * updateUIForSyncInProgress hid is shown again.
     */
    public void syncDoneWithError() {
        binding.loadingAnimation.setVisibility(View.GONE);
        binding.swipeRefreshContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only stops the pull spinner; the loading animation and list visibility stay as they are.
     */
    public void updateUIForPullSyncError() {
        binding.swipeRefreshContainer.setRefreshing(false);

    }

    public void updateUIForRateLimited() {
        binding.swipeRefreshContainer.setRefreshing(false);
        binding.loadingAnimation.setVisibility(View.GONE);
    }

    /**
     * Hides the list while loading; onTripsLoaded or syncDoneWithError brings the screen back.
     */
    public void updateUIForSyncInProgress() {
        binding.loadingAnimation.setVisibility(View.VISIBLE);
        binding.swipeRefreshContainer.setVisibility(View.GONE);
    }
}
