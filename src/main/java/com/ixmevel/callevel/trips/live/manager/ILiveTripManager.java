/*
 * Declares the contract for running a live trip: lifecycle calls driven by boolean flags, snapshot
 * getters, and RxJava streams for stats, trip points, splits, status, countdown and display
 * settings. Values such as the current trip, its UUID, its id and its tracking mode are typed as
 * Guava Optional. Units are chosen per call through isMetric, both for the one-off stats getter
 * and for the stats and split streams. Restoring an active trip returns a Completable, and the
 * incomplete virtual race check returns a Single.
 */
package com.ixmevel.callevel.trips.live.manager;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto;
import com.ixmevel.callevel.trips.mvp.LiveSplit;
import com.ixmevel.callevel.trips.live.viewpager.stats.LiveTripStats;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.UUID;

public interface ILiveTripManager {
    void startTrip(boolean isResume);

    void pauseResumeTrip(boolean isPauseTrip);

    void stopTrip(boolean isDiscard);

    void discardTrip();

    /**
     * Synchronous counterpart of getTripStatsObservable; both take isMetric, so units are picked
     * at each call.
     */
    LiveTripStats getTripStats(boolean isMetric);

    Flowable<LiveTripStats> getTripStatsObservable(boolean isMetric);

    void showSatelliteMap(Boolean show);

    void resetActiveTrip();

    void onTripSave();

    Completable restoreActiveTrip();

    boolean isExternalGPSAssociated();

    Status getTripStatus();

    Optional<UUID> getCurrentTripUuid();

    Optional<Long> getCurrentTripId();

    Optional<TrackingMode> getTrackingMode();

    Flowable<TripPoint> getTripPointUpdates();

    void updateTripPoint(TripPoint tripPoint);

    Flowable<LiveSplit> getSplitUpdates(boolean isMetric);

    boolean needsDiscardConfirmation();

    Single<Optional<VirtualRaceIncompleteDto>> incompleteVirtualRace();

    void setShowingCalories(boolean showCalories);

    Observable<Integer> subscribeCountdownTimer();

    void setFastCountdownSpeed();

    void resetCountdownSpeed();

    void fireOnDemandAudioCue();

    void setTrackingMode(TrackingMode trackingMode);

    void updateStartTripRequestOptions(StartTripRequestOptions startTripRequestOptions);

    void resumeAudioCuesOnEnabled();

    void pauseAudioCuesOnDisabled();

    Observable<Trip> subscribeTripStop();

    Optional<Trip> getCurrentTrip();

    void unbindService();

    Observable<Status> getTripStatusUpdates();

    Observable<Boolean> getShowCaloriesObservable();

    Observable<Boolean> getShowSatelliteMapObservable();

    Optional<Trip> loadCrashedTrip(long tripId);
    Observable<Trip> getSetupLiveTripObservable();
}
