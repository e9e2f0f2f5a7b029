/*
 * A live trip statistics panel showing duration, distance, pace or speed, and a GPS accuracy
 * meter. The constructor inflates and binds the layout, then reads unit and activity preferences
 * into three flags that decide labels and formatting. Attaching starts three subscriptions held in
 * one CompositeDisposable. The first is a Google API client connection that starts location
 * gathering and feeds the accuracy meter. The second is preference changes that refresh the flags
 * and labels, and the third is active trip updates that rewrite the numbers. Detaching stops
 * location gathering, disposes the subscriptions and disconnects the client.
 */
package com.ixmevel.callevel.pro.trip.trackingviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.ixmevel.callevel.pro.components.GpsAccuracyMeter;
import com.ixmevel.callevel.pro.permissions.PermissionUtils;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.ActiveTripStream;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.AccuracyStream;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.WearLocationProviderContract;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.WearLocationProviderFactory;
import com.ixmevel.callevel.pro.utils.RethrowConsumer;
import com.ixmevel.callevel.pro.utils.TripUtils;
import com.ixmevel.callevel.pro.utils.googleclientwrapper.GWrapperBuilder;
import com.ixmevel.callevel.pro.utils.googleclientwrapper.GoogleApiClientPersistantObservable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class TripStatsView extends FrameLayout {
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.distanceLabel)
    TextView distanceLabel;
    @BindView(R.id.paceSpeed)
    TextView paceSpeed;
    @BindView(R.id.paceSpeedLabel)
    TextView paceSpeedLabel;
    @BindView(R.id.gpsStateImageStats)
    GpsAccuracyMeter gpsStateImage;

    /**
     * Set by updateSettings; showSpeed or a biking activity switches the pace/speed slot to speed.
     */
    private boolean showSpeed;
    private boolean useMetric;
    private boolean isBikingActivity;

    private GoogleApiClientPersistantObservable persistentClient;
    private CompositeDisposable compositeDisposable;
    /**
     * Null until the client connects, and it stays null without location permission.
     */
    private WearLocationProviderContract locationProvider;

    public TripStatsView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_trip_stats, this, true);
        ButterKnife.bind(this);
        // Must follow bind and precede updateLabels, because the labels read both the bound views
        // and these flags.
        updateSettings();
        updateLabels();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh one is made on each attach, since the previous one was disposed on detach and a
        // disposed composite cannot hold new subscriptions.
        compositeDisposable = new CompositeDisposable();
        persistentClient = new GWrapperBuilder(getContext()).setUseLocationApi(true).buildPersistantObservable();
        // Without location permission no connection is made, so the accuracy meter gets no stream.
        if (PermissionUtils.hasLocationPermission(getContext())) {
            compositeDisposable.add(persistentClient.connect()
                                            .subscribe((googleApiClient) -> {
                                                locationProvider = WearLocationProviderFactory.create(googleApiClient);
                                                // Gathering started here is stopped in
                                                // onDetachedFromWindow.
                                                locationProvider.startGatheringLocation();
                                                gpsStateImage.setAccuracyStream(
                                                        AccuracyStream.getInstance(locationProvider));
                                            }, new RethrowConsumer()));
        }
        compositeDisposable.add(RKPreferenceManager.getInstance(getContext())
                                        .getPreferenceChangeObservable()
                                        .subscribe((key) -> {
                                            // Only the metricUnits key triggers a refresh; flags
                                            // and labels are reread, but the distance and pace
                                            // text keep the old units until the next trip update.
                                            if (key.equals("metricUnits")) {
                                                updateSettings();
                                                updateLabels();
                                            }
                                        }));
        // Trip updates are moved to the main thread before updateStats writes to the views.
        compositeDisposable.add(ActiveTripStream.getInstance()
                                        .getActiveTripObservable()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((trip) -> updateStats(trip), new RethrowConsumer()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when permission was missing or the client had not connected yet.
        if (locationProvider != null) {
            locationProvider.stopGatheringLocation();
        }
        compositeDisposable.dispose();
        persistentClient.disconnect();
    }

    private void updateSettings() {
        RKPreferenceManager prefManager = RKPreferenceManager.getInstance(getContext());
        useMetric = prefManager.getMetricUnits();
        showSpeed = prefManager.getShowSpeed();
        // Biking shows speed even when showSpeed is off.
        isBikingActivity = prefManager.getActivityType() == ActivityType.BIKE ||
                prefManager.getActivityType() == ActivityType.MOUNTAINBIKE;
    }

    private void updateLabels() {
        if (showSpeed || isBikingActivity) {
            paceSpeedLabel.setText(R.string.global_speed);
        } else {
            paceSpeedLabel.setText(R.string.global_pace);
        }

        if (useMetric) {
            distanceLabel.setText(R.string.global_km);
        } else {
            distanceLabel.setText(R.string.global_milesAbbrev);
        }

        // Speed mode seeds the value with 0.00 before any trip update; pace mode leaves the
        // existing text.
        if (showSpeed || isBikingActivity) {
            paceSpeed.setText("0.00");
        }
    }

    final void updateStats(final Trip currentTripUpdate) {
        // A null update is ignored, leaving the last values shown.
        if (currentTripUpdate != null) {
            duration.setText(TripUtils.getTimeDisplayString(currentTripUpdate.getElapsedTimeInSeconds()));
            // Trip distance is wrapped as meters and formatted according to useMetric.
            distance.setText(TripUtils.getDistanceDisplayString(useMetric,
                                                                new Distance(currentTripUpdate.getDistance(), Distance.DistanceUnits.METERS)));

            // Uses the same speed-or-pace choice as the label, e.g. with showSpeed false on BIKE
            // the value is still formatted as speed.
            paceSpeed.setText(TripUtils.getPaceSpeedDisplayString(useMetric,
                                                                  currentTripUpdate.getAveragePace(),
                                                                  showSpeed || isBikingActivity));
        }
    }
}
