/*
 * Holds the mutable state of the share screen: the trip id, the loaded trip and its points, the
 * hero photo, the distance unit, the selected tab, the map and overlay flags, and the share image
 * Uri. The adapters fill it from the Intent and the saved Bundle, and the rest is set as data
 * loads. It does no validation or synchronization. The only value it derives is the distance unit.
 */
package com.ixmevel.callevel.trips.shareversiontwo.model;

import android.net.Uri;
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.shareversiontwo.ShareContract;

import java.util.List;

/**
 * The base model implementation for ShareVersionTwo.
 */
public class ShareViewModel implements ShareContract.ViewModel {

    /**
     * The adapters set this to -1 when they find no id; a fresh instance starts at 0.
     */
    private long tripId;
    /**
     * Null until a trip is set, which getDistanceUnit checks before reading the activity type.
     */
    private Trip trip;
    private StatusUpdate heroPhoto;
    /**
     * The stored unit, which getDistanceUnit overrides for swimming trips.
     */
    private DistanceUnits distanceUnit;
    /**
     * Index of the selected tab, saved and restored through ShareBundleAdapter under its own key.
     */
    private int lastTabPosition;
    private List<TripPoint> tripPoints;
    private Uri shareImageUri;
    private boolean hasMap;
    private boolean showGlobal5KOverlay;

    public ShareViewModel() {
    }

    @Override
    public DistanceUnits getDistanceUnit() {
        // Swimming trips always report meters, whatever unit is stored. When no trip is set, or
        // for any other activity type, the stored unit is returned, which is null if it was never
        // set.
        return getTrip() != null && getTrip().getActivityType() == ActivityType.SWIMMING ? DistanceUnits.METERS : distanceUnit;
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
    public boolean hasShowGlobal5KOverlay() {
        return showGlobal5KOverlay;
    }

    @Override
    public void setDistanceUnit(DistanceUnits distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    @Override
    public void setHasMap(boolean hasMap) {
        this.hasMap = hasMap;
    }

    @Override
    public void setHeroPhoto(StatusUpdate heroPhoto) {
        this.heroPhoto = heroPhoto;
    }

    @Override
    public void setLastTabPosition(int tabPosition) {
        lastTabPosition = tabPosition;
    }

    @Override
    public void setShareImageUri(Uri shareImageUri) {
        this.shareImageUri = shareImageUri;
    }

    @Override
    public void setShowGlobal5KOverlay(final boolean showGlobal5KOverlay) {
        this.showGlobal5KOverlay = showGlobal5KOverlay;
    }

    @Override
    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    @Override
    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    @Override
    public void setTripPoints(List<TripPoint> tripPoints) {
        this.tripPoints = tripPoints;
    }
}
