/*
 * Declares what a live trip screen must offer to the code driving it: a start countdown, saving,
 * stopping or discarding a trip with a result Intent, launching the camera, wearable connection
 * notices, night mode, rotation, paused and resumed states, and the tracking mode.
 */
package com.ixmevel.callevel.base;

import android.content.Intent;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.IBaseActivityView;
import com.google.common.base.Optional;

import io.reactivex.Single;

public interface ILiveTripView extends IBaseActivityView {
    void displayCountdown();

    void updateCountdownText(final String countdownText);

    void hideCountdown();

    void tripSaved(final Integer tripID, final Intent returnIntent);

    void tripStop(final Trip trip);

    void tripDiscarded(Integer numTags, final Intent returnIntent);

    void launchCamera(final Intent cameraIntent);

    void displayPhotoSaved();

    void showDiscardTripDialog();

    void showWearDisconnected();

    void hideWearDisconnected();

    void applyNightMode(final boolean isNightMode);

    void setScreenRotation(final boolean enable);

    void showPausedState();

    void showResumedState();

    void setTrackingMode(final TrackingMode trackingMode);

    /**
     * Returns a Single rather than a plain boolean, so the dialog's answer reaches a subscriber
     * asynchronously.
     */
    Single<Boolean> showVirtualRaceIncompleteDialog(final VirtualRaceIncompleteDto virtualRaceIncompleteDto);

    boolean isScreenFinishing();

    /**
     * Takes a Guava Optional, so callers can pass an absent trip instead of null.
     */
    void dumpout(Optional<Trip> trip);

    void hideShowFooter(final int visibility, float alpha);
}
