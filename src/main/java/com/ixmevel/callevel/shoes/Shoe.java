package com.ixmevel.callevel.shoes;

import android.content.Context;
import android.text.TextUtils;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class Shoe implements Serializable {
    private double distance, baseDistance;
    /**
     * Distance run in this shoe, from its trips (not stored with the shoe). distance is the
     * shoe's lifespan.
     */
    private double calculatedDistance;
    private long notificationDate;
    private boolean notificationPushed, retroactiveDateFlag;
    /**
     * Any date absent from the JSON stays 0.
     */
    private long creationDate, retirementDate, retroactiveDate, lastUpdateDate;
    private String shoeId, brand, model, nickname, imageUri, photoUrl, color;
    /**
     * These flags are ints, not booleans, and the getters return the raw value.
     */
    private int isActive, isActiveWalking, isRetired, shoeDeleted;
    private boolean photoDeleted;
    /**
     * The size stays null when unset; width and region are the shoe tracker's size details.
     */
    private Double size;
    private String width, region;

    public double getBaseDistance() {
        return baseDistance;
    }

    public String getBrand() { return brand; }

    public String getColor() { return color; }

    public long getCreationDate() {
        return creationDate;
    }

    public double getDistance() {
        return distance;
    }

    public double getTotalDistance() { return calculatedDistance; }

    public void setCalculatedDistance(double calculatedDistance) { this.calculatedDistance = calculatedDistance; }

    public long getNotificationDate() { return notificationDate; }

    public void setNotificationDate(long notificationDate) { this.notificationDate = notificationDate; }

    public boolean isNotificationPushed() { return notificationPushed; }

    public void setNotificationPushed(boolean notificationPushed) { this.notificationPushed = notificationPushed; }

    /**
     * Set when the user picks a date since which past trips count for this shoe.
     */
    public boolean isRetroactiveDateFlag() { return retroactiveDateFlag; }

    public void setRetroactiveDateFlag(boolean retroactiveDateFlag) { this.retroactiveDateFlag = retroactiveDateFlag; }

    /**
     * The nickname, or else brand and model.
     */
    public String getTitleString() {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        return ((brand == null ? "" : brand) + " " + (model == null ? "" : model)).trim();
    }

    /**
     * Distance run in this shoe (meters), in the user's units.
     */
    public String getDistanceString(Context context) {
        return new Distance(getTotalDistance(), Distance.DistanceUnits.METERS)
                .toString(RKPreferenceManager.getInstance(context).getDistanceUnits(), context);
    }

    /**
     * The shoe's lifespan (meters), in the user's units.
     */
    public String getLifespanDistanceString(Context context) {
        return new Distance(distance, Distance.DistanceUnits.METERS)
                .toString(RKPreferenceManager.getInstance(context).getDistanceUnits(), context);
    }

    /**
     * A new shoe for the editor: a fresh id, created now, no lifespan yet.
     */
    public static Shoe defaultShoe(Context context) {
        Shoe shoe = new Shoe();
        long now = new Date().getTime();
        shoe.setShoeId(UUID.randomUUID().toString());
        shoe.setCreationDate(now);
        shoe.setLastUpdatedDate(now);
        return shoe;
    }

    public String getImageUri() { return imageUri; }

    public long getLastUpdatedDate() { return lastUpdateDate; }

    public String getModel() {
        return model;
    }

    public String getNickname() { return nickname; }

    public String getPhotoUrl() { return photoUrl; }

    public long getRetirementDate() { return retirementDate; }

    public long getRetroactiveDate() { return retroactiveDate; }

    public String getShoeId() {
        return shoeId;
    }

    /**
     * Returns the raw flag; isPreferredForRunning turns it into a boolean.
     */
    public int isActive() { return isActive;  }

    public int isActiveWalking() { return isActiveWalking; }

    public boolean isPhotoDeleted() { return photoDeleted; }

    /**
     * Gets whether this shoe is preferred for running.
     *
     * @return {@code true} if this shoe is acceptable for running trips, or {@code false} otherwise
     */
    public boolean isPreferredForRunning() {
        // Only exactly 1 counts as preferred; 0, 2 or -1 all give false.
        return isActive == 1;
    }

    /**
     * Gets whether this shoe is preferred for walking.
     *
     * @return {@code true} if this shoe is acceptable for walking trips, or {@code false} otherwise
     */
    public boolean isPreferredForWalking() {
        return isActiveWalking == 1;
    }

    public int isRetired() { return isRetired; }

    public int isShoeDeleted() { return shoeDeleted; }

    public void setBaseDistance(double baseDistance) {
        this.baseDistance = baseDistance;
    }

    public void setBrand(String brand) { this.brand = brand; }

    public void setColor(String color) { this.color = color; }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setImageUri(String imageUri) { this.imageUri = imageUri; }

    public void setIsActive(int isActive) { this.isActive = isActive; }

    public void setIsActiveWalking(int isActiveWalking) { this.isActiveWalking = isActiveWalking; }

    public void setIsRetired(int isRetired) { this.isRetired = isRetired; }

    public void setLastUpdatedDate(long lastUpdatedDate) { this.lastUpdateDate = lastUpdatedDate; }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public void setPhotoDeleted(boolean photoDeleted) { this.photoDeleted = photoDeleted; }

    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }

    public void setRetirementDate(long retirementDate) { this.retirementDate = retirementDate; }

    public void setRetroactiveDate(long retroactiveDate) { this.retroactiveDate = retroactiveDate; }

    public void setShoeDeleted(int shoeDeleted) { this.shoeDeleted = shoeDeleted; }

    public void setShoeId(String shoeId) {
        this.shoeId = shoeId;
    }


    /**
     * The lifespan distance (stored in meters) in the given units.
     */
    public double getDistance(Distance.DistanceUnits units) {
        return new Distance(distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(units);
    }

    /**
     * True only when isRetired is exactly 1.
     */
    public boolean hasRetired() { return isRetired == 1; }

    public Double getSize() { return size; }

    public void setSize(Double size) { this.size = size; }

    public String getWidth() { return width; }

    public void setWidth(String width) { this.width = width; }

    public String getRegion() { return region; }

    public void setRegion(String region) { this.region = region; }
}
