/*
 * Holds the share screen's state as plain fields that other components fill and read through the
 * contract's getters and setters, with no validation or change notification. The one derived value
 * is the virtual-event logo URL, which reads the stored trip only when a subscriber arrives, so it
 * reflects whatever trip was set last.
 */
package com.ixmevel.callevel.trips.share.model;

import android.net.Uri;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.virtualraces.VirtualEventProvider;
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.share.ShareContract;
import com.ixmevel.callevel.trips.share.ShareOverlayMode;

import io.reactivex.Maybe;

import java.util.List;

public class ShareViewModel implements ShareContract.ViewModel {

    /**
     * Used only by the logo lookup, to resolve the trip's virtual event.
     */
    private final VirtualEventProvider eventProvider;
    private ShareOverlayMode shareOverlayMode;
    /**
     * Starts at 0 until setTripId is called.
     */
    private long tripId;
    private List<TripPoint> tripPoints;
    private Trip trip;
    private StatusUpdate heroPhoto;
    private boolean hasMap;
    private int lastTabPosition;
    private Distance.DistanceUnits distanceUnit;
    private Uri shareImageUri;

    public ShareViewModel(final VirtualEventProvider eventProvider){
        this.eventProvider = eventProvider;
    }

    @Override
    public StatusUpdate getHeroPhoto() {
        return heroPhoto;
    }

    @Override
    public int getLastTabPosition() {
        return lastTabPosition;
    }

    @Override
    public Uri getShareImageUri() {
        return shareImageUri;
    }

    @Override
    public ShareOverlayMode getShareOverlayMode() {
        return shareOverlayMode;
    }

    @Override
    public Trip getTrip() {
        return trip;
    }

    @Override
    public long getTripId() {
        return tripId;
    }

    @Override
    public List<TripPoint> getTripPoints() {
        return tripPoints;
    }

    @Override
    public boolean hasMap() {
        return hasMap;
    }

    @Override
    public void setHasMap(final boolean hasMap) {
        this.hasMap = hasMap;
    }

    @Override
    public void setHeroPhoto(StatusUpdate heroPhoto) {
        this.heroPhoto = heroPhoto;
    }

    @Override
    public void setLastTabPosition(final int lastTabPosition) {
        this.lastTabPosition = lastTabPosition;
    }

    @Override
    public void setShareImageUri(final Uri shareImageUri) {
        this.shareImageUri = shareImageUri;
    }

    @Override
    public void setShareOverlayMode(ShareOverlayMode shareOverlayMode) {
        this.shareOverlayMode = shareOverlayMode;
    }

    @Override
    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    @Override
    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

        /**
         * Stores the caller's list reference as given; whoever changes that list later changes
         * what the map view draws.
         */
        @Override
    public void setTripPoints(List<TripPoint> tripPoints) {
        this.tripPoints = tripPoints;
    }

    @Override
    public Maybe<String> virtualEventLogoUrl() {
        // fromCallable defers reading the trip until subscription, and a null trip makes the Maybe
        // complete empty. A trip whose event UUID is null makes map signal an error, since RxJava
        // rejects null mapper results. flatMap passes along an empty result from the event
        // provider, so subscribers receive a logo only when a trip is set and the provider returns
        // its registered event.
        return Maybe.fromCallable(this::getTrip)
                .map(Trip::getVirtualEventUUID)
                .flatMap(eventProvider::getCachedRegisteredEvent)
                .map(RegisteredEvent::getLogo);
    }
}
