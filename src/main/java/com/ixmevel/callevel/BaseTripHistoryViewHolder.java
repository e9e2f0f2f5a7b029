package com.ixmevel.callevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListActivity;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.databinding.TripListItemBinding;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.extensions.ActivityType_IconKt;
import com.ixmevel.callevel.trips.maps.MapViewWrapper;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.trips.util.TripNameGenerator;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

/**
 * One row of the trip history list: header, stats, and either the trip's hero photo, its route on a
 * map, or the no-photo-no-map placeholder. The map itself is left to the subclass (one per map
 * SDK); map work is queued through the enqueue/prepare hooks so it runs once the map is there.
 */
public abstract class BaseTripHistoryViewHolder extends RecyclerView.ViewHolder
        implements GenericMapRouteHelper.TripReadyCallback {

    final Context context;
    final Handler backgroundHandler;
    /**
     * Built by the subclass inside a queued map operation, so it is null until the map is ready.
     */
    GenericMapRouteHelper mapRouteHelper;

    private final TripListItemBinding binding;
    private final Disposable adapterDisconnectedSubs;
    /**
     * The load of the current trip's hero photo and points; cleared when the holder is rebound or
     * detached, so a late result never lands on a recycled row.
     */
    private final CompositeDisposable tripDataDisposables = new CompositeDisposable();

    private HistoricalTrip trip;
    private StatsFormatter statsFormatter;

    BaseTripHistoryViewHolder(final TripListItemBinding binding,
                              final HandlerThread backgroundHandlerThread,
                              final Observable<Boolean> adapterDisconnectedObs) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = binding.getRoot().getContext();
        this.backgroundHandler = new Handler(backgroundHandlerThread.getLooper());
        this.adapterDisconnectedSubs = adapterDisconnectedObs.subscribe(disconnectMapOps(),
                throwable -> LogUtil.e(tag(), "Error on adapter disconnect", throwable));
        binding.card.setOnClickListener(v -> cardClickHandler());
    }

    /**
     * What to do with the map's pending work once the adapter is detached from its list.
     */
    abstract Consumer<Boolean> disconnectMapOps();

    abstract void enqueueCancelMapOperations();

    abstract void enqueueDrawTripOnMap(List<TripPoint> tripPoints, String deviceName);

    public abstract MapViewWrapper getMapView();

    abstract void prepareMapForTrip();

    abstract void setMapVisibility(int visibility);

    abstract void setUpMapView();

    abstract String tag();

    public Disposable getAdapterDisconnectedSubs() {
        return adapterDisconnectedSubs;
    }

    public void setTrip(HistoricalTrip trip) {
        this.trip = trip;
    }

    public void setStatsFormatter(StatsFormatter statsFormatter) {
        this.statsFormatter = statsFormatter;
    }

    /**
     * A trip shows a map when it was tracked by GPS, or when it is a manual trip that has points.
     */
    private boolean isGpsTrip(List<TripPoint> points) {
        final boolean hasPoints = points != null && !points.isEmpty();
        if (trip.isManual()) {
            return hasPoints;
        }
        return !TrackingMode.STOPWATCH_TRACKING_MODE.equals(trip.getTrackingMode());
    }

    /**
     * Loads the trip's hero photo and points from the database when the trip does not hold them
     * yet (the list nulls them after an edit), then shows the photo, else the route, else the
     * placeholder.
     */
    public void retrieveAndBindStatusUpdateAndTripPointsToView() {
        tripDataDisposables.clear();
        final HistoricalTrip boundTrip = trip;
        showPlaceholder();
        tripDataDisposables.add(Single.fromCallable(() -> {
                    if (boundTrip.getHeroStatusUpdate() == null) {
                        final List<StatusUpdate> heroPhotos = StatusUpdateManager.getInstance(context).getStatusUpdateHeroPhotosForTrip(boundTrip);
                        if (heroPhotos != null && !heroPhotos.isEmpty()) {
                            boundTrip.setHeroStatusUpdate(heroPhotos.get(heroPhotos.size() - 1));
                        }
                    }
                    if (boundTrip.getPoints() == null || boundTrip.getPoints().isEmpty()) {
                        boundTrip.setPoints(DatabaseManager.openDatabase(context).getTripPointsForTripIDByType(
                                boundTrip.getTripId(),
                                boundTrip.getUuid() != null ? boundTrip.getUuid().toString() : null,
                                BaseTripPoint.PointType.StartPoint, BaseTripPoint.PointType.PausePoint,
                                BaseTripPoint.PointType.ResumePoint, BaseTripPoint.PointType.LapPoint,
                                BaseTripPoint.PointType.TripPoint, BaseTripPoint.PointType.EndPoint,
                                BaseTripPoint.PointType.ManualPoint));
                    }
                    return boundTrip;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindStatusUpdateAndTripPoints,
                        throwable -> LogUtil.e(tag(), "Error loading trip data", throwable)));
    }

    private void bindStatusUpdateAndTripPoints(HistoricalTrip loadedTrip) {
        final StatusUpdate heroPhoto = loadedTrip.getHeroStatusUpdate();
        final List<TripPoint> points = loadedTrip.getPoints();
        if (heroPhoto != null && (heroPhoto.hasImageUri() || !TextUtils.isEmpty(heroPhoto.getPhotoUrl()))) {
            binding.heroImage.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(heroPhoto.hasImageUri() ? heroPhoto.getImageUri() : heroPhoto.getPhotoUrl())
                    .centerCrop()
                    .into(binding.heroImage);
        } else if (isGpsTrip(points) && points != null && !points.isEmpty()) {
            prepareMapForTrip();
            enqueueDrawTripOnMap(points, loadedTrip.getDeviceApp());
        } else {
            binding.mapPlaceholderView.setVisibility(View.GONE);
            binding.noPhotoNoMapImage.setVisibility(View.VISIBLE);
            binding.noPhotoNoMapText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The header (activity icon, name, date and the app that recorded the trip) and the stats.
     */
    public void bindStaticTripDataToView() {
        final Locale locale = LocaleFactory.provider(context).getSystemLocale();
        if (trip.getActivityType() != null) {
            binding.headerView.activityIcon.setImageDrawable(ContextCompat.getDrawable(context,
                    ActivityType_IconKt.getIconResourceId(trip.getActivityType(), trip.getTrackingMode())));
        }
        String title = trip.getNickname();
        if (TextUtils.isEmpty(title)) {
            title = TripNameGenerator.tripTimeDayDisplayString(trip.getDisplayStartTime().getTime(), context);
        }
        binding.headerView.title.setText(title);
        binding.headerView.subtitle.setText(DateTimeUtils.formatDateLongWithTime(trip.getDisplayStartTime(), context, locale));
        final Integer logoRes = trip.getDeviceAppAttributionLogo();
        if (logoRes != null) {
            binding.headerView.deviceAppAttributionLogo.setImageDrawable(ContextCompat.getDrawable(context, logoRes));
            binding.headerView.deviceAppAttributionLogo.setVisibility(View.VISIBLE);
        } else {
            binding.headerView.deviceAppAttributionLogo.setVisibility(View.GONE);
        }

        final StatsForDisplay stats = statsFormatter.getFormattedStats(TripStatsBuilder.INSTANCE.build(trip));
        binding.distanceTextView.setText(stats.getDistance().formattedValue(locale));
        binding.distanceUnitTextView.setText(stats.getDistance().formattedUnits(context, locale));
        binding.timeTextView.setText(stats.getTime().formattedValue(locale));
        binding.timeDescTextView.setText(stats.getTime().formattedUnits(context, locale));
        binding.avgTextView.setText(stats.getPrimaryDisplay().formattedValue(locale));
        binding.avgDescTextView.setText(stats.getPrimaryDisplay().formattedUnits(context, locale));
        binding.caloriesTextView.setText(stats.getCalories().formattedValue(locale));
        binding.caloriesDescTextView.setText(stats.getCalories().formattedUnits(context, locale));
    }

    public void showDistanceViews() {
        binding.distanceLayout.setVisibility(View.VISIBLE);
        binding.avgLayout.setVisibility(View.VISIBLE);
    }

    public void hideDistanceViews() {
        binding.distanceLayout.setVisibility(View.GONE);
        binding.avgLayout.setVisibility(View.GONE);
    }

    /**
     * Back to the placeholder, so a recycled row never briefly shows the previous trip's map or photo.
     */
    private void showPlaceholder() {
        setMapVisibility(View.INVISIBLE);
        binding.heroImage.setVisibility(View.GONE);
        binding.noPhotoNoMapImage.setVisibility(View.GONE);
        binding.noPhotoNoMapText.setVisibility(View.GONE);
        binding.mapPlaceholderView.setVisibility(View.VISIBLE);
    }

    public void detachedFromWindow() {
        tripDataDisposables.clear();
        enqueueCancelMapOperations();
        showPlaceholder();
    }

    /**
     * Opens the trip's summary; the list hears back (request code 100) to update or remove the row.
     */
    void cardClickHandler() {
        // A trip id of -1 does not open the summary.
        if (trip == null || trip.getTripId() == -1) {
            return;
        }
        final Intent summaryIntent = new Intent(context, PersonalTripSummaryActivity.class);
        summaryIntent.putExtra("tripID", trip.getTripId());
        if (trip.getUuid() != null) {
            summaryIntent.putExtra("tripUUID", trip.getUuid().toString());
        }
        // The rows are inflated with the list's activity as their context.
        ((Activity) context).startActivityForResult(summaryIntent, MeHistoryListActivity.VIEW_TRIP_REQUEST_CODE);
    }
}
