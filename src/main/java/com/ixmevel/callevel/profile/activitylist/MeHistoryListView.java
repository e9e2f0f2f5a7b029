/*
 * Shows the trip history in a RecyclerView inside a swipe-to-refresh container and switches
 * between a loading animation, the list and an empty-state panel as the presenter reports sync
 * results. The presenter supplies the adapter through attachNewAdapter and then drives redraws
 * through the notify methods, while a pull gesture goes through onRefresh to start a sync.
 * onTripsLoaded hides the loader and shows either the list or the empty state, depending on the
 * adapter's item count. Lifecycle calls are passed on to every map view the adapter holds.
 * onDestroy, the notify methods and scrollToPosition use the adapter without a null check, so
 * attachNewAdapter must run before them.
 */
package com.ixmevel.callevel.profile.activitylist;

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
    /**
     * Kept as a field so getVisibleItemPosFromLayout can query visible positions directly.
     */
    private final LinearLayoutManager recyclerLayoutManager;
    private final MeHistoryListActivityBinding binding;

    /**
     * Set only once, by attachNewAdapter, and still held after onDestroy detaches it from the
     * RecyclerView, so attachTripHistoryAdapter can reattach the same instance.
     */
    private TripHistoryAdapter tripHistoryAdapter;

    /**
     * Saved scroll target used by scrollToPosition; setVisibleItemPos writes it and onRefresh
     * resets it to 0.
     */
    private int visibleItemPosition;

    protected MeHistoryListView(final LayoutInflater layoutInflater, final Context context) {
        super(layoutInflater);
        final Context applicationContext = context.getApplicationContext();

        binding = MeHistoryListActivityBinding.inflate(layoutInflater);
        // Sets the inherited rootView to the inflated layout's root.
        rootView = binding.getRoot();

        //setup tripRecyclerView and its layout Manager
        recyclerLayoutManager = new LinearLayoutManager(applicationContext);
        binding.tripRecyclerView.setLayoutManager(recyclerLayoutManager);
        binding.tripRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void attachNewAdapter(final TripHistoryAdapter adapter) {
        // Only the first adapter is kept; any later call is ignored, so a second instance never
        // replaces the first.
        if (tripHistoryAdapter == null) {
            tripHistoryAdapter = adapter;
            binding.tripRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void attachTripHistoryAdapter() {
        // Reattaches the stored adapter after onDestroy has cleared it from the RecyclerView;
        // onResume calls this.
        binding.tripRecyclerView.setAdapter(tripHistoryAdapter);
    }

    @Override
    public void bindPresenter(final MeHistoryListContract.ViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindViewModel(final MeHistoryListContract.ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewCurrentAdapter() {
        return binding.tripRecyclerView.getAdapter();
    }

    @Override
    public TripHistoryAdapter getTripHistoryAdapter() {
        return tripHistoryAdapter;
    }

    @Override
    public int getVisibleItemPosFromLayout() {
        // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible, for example when
        // one item is taller than the viewport, so the code falls back to the first partly visible
        // item; the result is still -1 for an empty list.
        int firstPos = recyclerLayoutManager.findFirstCompletelyVisibleItemPosition();

        if (firstPos < 0) {
            firstPos = recyclerLayoutManager.findFirstVisibleItemPosition();
        }
        return firstPos;
    }

    @Override
    public void notifyDataSetChangedFromTripAdapter() {
        tripHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChangedInTripAdapter(final int position) {
        tripHistoryAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyItemInsertedToTripAdapter(final int position) {
        tripHistoryAdapter.notifyItemInserted(position);
    }

    @Override
    public void notifyItemRemovedFromTripAdapter(final int position) {
        tripHistoryAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onDestroy() {
        // Stops the adapter's worker thread and destroys each map, then detaches the adapter so a
        // later onResume finds no adapter and takes the reattach branch.
        tripHistoryAdapter.destroyBackgroundThread();
        for (final MapViewWrapper map : tripHistoryAdapter.getMaps()) {
            map.onDestroy();
        }
        binding.tripRecyclerView.setAdapter(null);
    }

    @Override
    public void onLowMemory() {
        // Null-guarded because these lifecycle calls can arrive before any adapter is attached.
        if (tripHistoryAdapter != null) {
            for (final MapViewWrapper map : tripHistoryAdapter.getMaps()) {
                map.onLowMemory();
            }
        }
    }

    @Override
    public void onPause() {
        if (tripHistoryAdapter != null) {
            for (final MapViewWrapper tripMapView : tripHistoryAdapter.getMaps()) {
                tripMapView.onPause();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pulls are ignored while a sync is running, so repeated pulls don't start overlapping
        // syncs; otherwise the saved position is reset to the top before the sync starts.
        if (!presenter.getSyncInProgress()) {
            setVisibleItemPos(0);
            presenter.triggerActivityPushSync();
        }
    }

    @Override
    public void onResume() {
        // Shows the list container and hides the loader first. If the adapter was detached, it is
        // reattached only when the presenter has flagged a refresh; otherwise the RecyclerView
        // stays without an adapter. If it is attached, the maps are resumed and a flagged refresh
        // is applied. In both branches the flag is cleared once it has been used.
        binding.swipeRefreshContainer.setVisibility(View.VISIBLE);
        binding.loadingAnimation.setVisibility(View.GONE);
        if (getRecyclerViewCurrentAdapter() == null) {
                if (presenter.shouldRefreshOnResume()) {
                    attachTripHistoryAdapter();
                    tripHistoryAdapter.notifyDataSetChanged();
                    presenter.setRefreshOnResume(false);
                }
        } else {
            for (MapViewWrapper tripMapView : tripHistoryAdapter.getMaps()) {
                tripMapView.onResume();
            }
            if (presenter.shouldRefreshOnResume()) {
                tripHistoryAdapter.notifyDataSetChanged();
                presenter.setRefreshOnResume(false);
            }
        }
    }

    @Override
    public void onTripsLoaded() {
        // Stops the pull indicator; syncDone then chooses between the list and the empty state.
        binding.swipeRefreshContainer.setRefreshing(false);
        syncDone();
    }

    @Override
    public void redrawMapAfterReturn(final int position) {
        // Returns null when the item at that position is not laid out, for example off screen, so
        // only a visible holder is rebound; other items bind normally when scrolled into view.
        final BaseTripHistoryViewHolder logRunViewHolder =
                (BaseTripHistoryViewHolder) binding.tripRecyclerView.findViewHolderForAdapterPosition(position);
        if (logRunViewHolder != null) {
            tripHistoryAdapter.onBindViewHolder(logRunViewHolder, position);
        }
    }

    @Override
    public void scrollToPosition() {
        // With 10 items, lastPos is 9, so a saved position of 12 or -1 is clamped to 9, while the
        // 0 set by onRefresh is kept.
        final int lastPos = tripHistoryAdapter.getItemCount() - 1;
        final int visibleItemPos = visibleItemPosition;

        //check position is valid
        if (visibleItemPos < 0 || visibleItemPos > lastPos) {
            setVisibleItemPos(lastPos);
        }

        binding.tripRecyclerView.scrollToPosition(visibleItemPosition);
    }

    @Override
    public void setUpSwipeRefreshLayout() {
        // The colour comes from the api module's R, not from the imported ui R.
        binding.swipeRefreshContainer.setColorSchemeResources(com.ixmevel.callevel.api.R.color.ctaBackground);
        binding.swipeRefreshContainer.setOnRefreshListener(this);
    }

    @Override
    public void setVisibleItemPos(int pos) {
        visibleItemPosition = pos;
    }

    @Override
    public void syncDoneWithError() {
        // Restores the list container and hides the loader without rechecking the empty state.
        binding.loadingAnimation.setVisibility(View.GONE);
        binding.swipeRefreshContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateUIForPullSyncError() {
        // Only stops the pull indicator; which views are visible stays unchanged.
        binding.swipeRefreshContainer.setRefreshing(false);
    }

    @Override
    public void updateUIForRateLimited() {
        binding.swipeRefreshContainer.setRefreshing(false);
        binding.loadingAnimation.setVisibility(View.GONE);
    }

    @Override
    public void updateUIForSyncInProgress() {
        // The reverse of syncDoneWithError: during a sync the loader replaces the list.
        binding.loadingAnimation.setVisibility(View.VISIBLE);
        binding.swipeRefreshContainer.setVisibility(View.GONE);
    }

    /**
     * Fills the empty-state panel with fixed texts and a button that asks the presenter to track
     * an activity; it runs each time the list comes back empty.
     */
    private void setLayout() {
        binding.emptyImage.setVisibility(View.VISIBLE);
        binding.headerText.setText(R.string.noActivities_headerText_B);
        binding.subText.setText(R.string.noActivities_subText_B);
        binding.trackAnActivityButton.setText(R.string.fitnessAlert_goalMotivate);
        binding.trackAnActivityButton.setOnClickListener(v -> {
            ((MeHistoryListContract.ViewPresenter) presenter).trackAnActivity();
        });
    }

    private void showHideViewsOnSync() {
        // The adapter's item count alone decides: zero items hides the list and shows the empty
        // state.
        if (tripHistoryAdapter.getItemCount() > 0) {
            binding.swipeRefreshContainer.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
        } else {
            binding.swipeRefreshContainer.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            //setting empty state layout
            setLayout();
        }
    }

    private void syncDone () {
        // Shared tail of onTripsLoaded that hides the loader before choosing the views.
        binding.loadingAnimation.setVisibility(View.GONE);
        showHideViewsOnSync();
    }
}
