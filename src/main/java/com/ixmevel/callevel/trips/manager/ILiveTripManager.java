/*
 * Declares the live-trip control surface: RxJava streams for trip stop, discard, countdown,
 * points, stats, splits and display flags, plus commands to start, pause, resume, stop, discard,
 * save and restore a trip and to toggle calories, satellite map and audio cues.
 */
package com.ixmevel.callevel.trips.manager;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto;
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout;
import com.ixmevel.callevel.trips.model.LiveTripStats;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.mvp.LiveSplit;
import com.ixmevel.callevel.services.livetrip.Status;
import com.google.common.base.Optional;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.UUID;

// Interface for LiveTripManager
public interface ILiveTripManager {
    boolean isExternalGPSAssociated();
    boolean displaySpeed();
    Observable<Trip> subscribeTripStop();
    Observable<Trip> subscribeTripDiscard();
    Observable<Integer> subscribeCountdownTimer();
    /**
     * Points, stats and splits are exposed as Flowable, which carries RxJava backpressure, while
     * the event and flag streams are Observable.
     */
    Flowable<TripPoint> getTripPointUpdates();
    Flowable<LiveTripStats> getTripStatsObservable();
    Observable<Boolean> getShowSatelliteMapObservable();
    Flowable<LiveSplit> getSplitUpdates();
    Observable<Boolean> getShowCaloriesObservable();
    void unbindService();
    Observable<Trip> getSetupLiveTripObservable();
    /**
     * Current-trip lookups return Guava Optional, so callers handle absence by checking presence
     * rather than testing for null.
     */
    Optional<Long> getCurrentTripId();
    Optional<UUID> getCurrentTripUuid();
    Optional<TripPoint> getCurrentTripLastPoint();
    void stopTrip(boolean autoPaused);
    void discardTrip();
    void setShowingCalories(boolean shouldShow);
    void setTrackingMode(TrackingMode mode);
    void onTripSave();
    void resumeAudioCuesOnEnabled();
    void pauseAudioCuesOnDisabled();
    void resetCountdownSpeed();
    void setFastCountdownSpeed();
    void updateTripPoint(TripPoint tp);
    void pauseResumeTrip(boolean isStartResume);
    void startTrip(boolean resume);
    Status getTripStatus();
    void destroyFitnessAdapter();
    /**
     * A Single emits exactly once; wrapping an Optional lets "no incomplete race" arrive as a
     * value.
     */
    Single<Optional<VirtualRaceIncompleteDto>> incompleteVirtualRace();
    void showSatelliteMap(Boolean shouldShow);
    boolean showDiscardTrip();
    Optional<Trip> loadCrashedTrip(long tripId);
    void updateVirtualRace(String registrationUUID, String userRaceId, boolean isComplete);
    void updateActiveGuidedWorkout(ActiveGuidedWorkout workout);
    void updateTripUuid(String tripUuid);
    void restoreActiveTrip();
    void fireOnDemandAudioCue();
}
