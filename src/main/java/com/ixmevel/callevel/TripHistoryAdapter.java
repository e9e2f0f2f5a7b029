/*
 * RecyclerView adapter that shows the view model's historical trips, each in a map-backed row
 * built by the MapFactory. Every holder shares the adapter's background HandlerThread and
 * disconnect subject. Creating a holder collects its map wrapper in maps and its disconnect
 * subscription in a composite. On detach from the RecyclerView, the subject emits true and
 * completes, and those subscriptions are disposed; the thread stops only through
 * destroyBackgroundThread.
 */
package com.ixmevel.callevel;

import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.maps.MapFactory;
import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListContract;
import com.ixmevel.callevel.pro.databinding.TripListItemBinding;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.maps.MapViewWrapper;
import com.ixmevel.callevel.trips.model.HistoricalTrip;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashSet;
import java.util.List;

//Populate trip history data
public class TripHistoryAdapter extends RecyclerView.Adapter<BaseTripHistoryViewHolder> {

    private final MeHistoryListContract.ViewModel viewModel;

    private final HandlerThread backgroundHandlerThread;
    /**
     * Holds the map wrapper of every holder created so far; nothing here removes entries.
     */
    private final HashSet<MapViewWrapper> maps = new HashSet<>();
    @NonNull
    private final MapFactory mapFactory;

    /**
     * The disposables added here are disposed of when the RecyclerView is detached from this
     * {@link TripHistoryAdapter}
     */
    private final CompositeDisposable viewHolderDisconnectDisposables = new CompositeDisposable();
    private final BehaviorSubject<Boolean> adapterDisconnectedSubject = BehaviorSubject.create();

    public TripHistoryAdapter(
            HandlerThread backgroundHandlerThread,
            MeHistoryListContract.ViewModel viewModel,
            @NonNull MapFactory mapFactory) {
        this.backgroundHandlerThread = backgroundHandlerThread;
        this.viewModel = viewModel;
        this.mapFactory = mapFactory;
    }

    public void destroyBackgroundThread() {
        // quitSafely lets messages already due finish and then stops the looper; delayed messages
        // are dropped.
        backgroundHandlerThread.quitSafely();
    }

    @Override
    public int getItemCount() {
        // Reads the view model's list on every call, so the count follows that list without a
        // copy.
        return getTripList().size();
    }

    public HashSet<MapViewWrapper> getMaps() {
        return maps;
    }

    public List<HistoricalTrip> getTripList() {
        return viewModel.getTripList();
    }

    @Override
    public void onBindViewHolder(BaseTripHistoryViewHolder holder, int position) {
        final HistoricalTrip rkTrip = getTripList().get(position);
        holder.setTrip(rkTrip);
        // The formatter is picked per trip from its activity type, because a recycled row can show
        // trips of different types.
        holder.setStatsFormatter(StatsFormatterFactory.getFormatter(rkTrip.getActivityType(), holder.context));
        holder.retrieveAndBindStatusUpdateAndTripPointsToView();
        holder.bindStaticTripDataToView();
        // Distance views are hidden only for activity types that are not distance based.
        if (rkTrip.getActivityType() == null || rkTrip.getActivityType().getIsDistanceBased()) {
            holder.showDistanceViews();
        } else {
            holder.hideDistanceViews();
        }
    }

    @Override
    public BaseTripHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final TripListItemBinding binding = TripListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        final BaseTripHistoryViewHolder holder = mapFactory.createTripViewHolder(
                binding,
                backgroundHandlerThread,
                adapterDisconnectedSubject
        );
        // Map setup runs once per holder here, not on every bind.
        holder.setUpMapView();

        final Disposable adapterDisconnectedSubs = holder.getAdapterDisconnectedSubs();
        viewHolderDisconnectDisposables.add(adapterDisconnectedSubs);

        maps.add(holder.getMapView());
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        // The value is sent before completion so current subscribers see it; after this, the
        // subject only reports completion.
        adapterDisconnectedSubject.onNext(true);
        adapterDisconnectedSubject.onComplete();
        viewHolderDisconnectDisposables.dispose();
    }

    @Override
    public void onViewDetachedFromWindow(BaseTripHistoryViewHolder holder) {
        holder.detachedFromWindow();
    }
}
