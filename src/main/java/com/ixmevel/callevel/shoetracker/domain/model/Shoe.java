/*
 * Holds one shoe's record as a mutable, serializable bean: identity and descriptive text, an
 * accumulated and a base distance, status flags, several long timestamps, photo references and
 * sizing. After the no-argument constructor every field has its Java default (null, 0 or false)
 * and is filled through setters. Status flags are stored as ints. They are read either raw or
 * through boolean methods that test for exactly 1. The stored distance is treated as meters when
 * it is converted to other units through Distance.
 */
package com.ixmevel.callevel.shoetracker.domain.model;

import com.ixmevel.callevel.core.measurement.Distance;

import java.io.Serializable;

public class Shoe implements Serializable {

    private String shoeId;
    private String brand;
    private String model;
    private String nickname;
    private String imageUri;
    /**
     * The no-argument getter returns this value as stored; getDistance(DistanceUnits) reads it as
     * meters.
     */
    private double distance;
    private double baseDistance;
    /**
     * The int flags here and on the next two lines are read as booleans only when they equal 1.
     * Values such as 0, 2 or -1 all read as false, while the raw getters return them unchanged.
     */
    private int isActive;
    private int isActiveWalking;
    private int isRetired;
    private long retirementDate;
    private long creationDate;
    private long lastUpdateDate;
    private String color;
    private String photoUrl;
    private boolean photoDeleted;
    /**
     * Boxed, so it is null until set. Unboxing it into a double without a check throws
     * NullPointerException.
     */
    private Double size;
    private String width;
    private String region;
    private long retroactiveDate;
    /**
     * isShoeDeleted returns this raw int. No method here compares it to 1.
     */
    private int shoeDeleted;

    public Shoe() {
    }

    public String getShoeId() {
        return shoeId;
    }

    public void setShoeId(String shoeId) {
        this.shoeId = shoeId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Wraps the stored value in a new Distance marked as METERS on every call and returns that
     * object's magnitude in the requested units. The stored field itself is never changed.
     */
    public double getDistance(Distance.DistanceUnits units) {
        return new Distance(distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(units);
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getBaseDistance() {
        return baseDistance;
    }

    public void setBaseDistance(double baseDistance) {
        this.baseDistance = baseDistance;
    }

    public int isActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int isActiveWalking() {
        return isActiveWalking;
    }

    public void setIsActiveWalking(int isActiveWalking) {
        this.isActiveWalking = isActiveWalking;
    }

    public int isRetired() {
        return isRetired;
    }

    /**
     * True only when isRetired is exactly 1. isRetired() returns the raw int.
     */
    public boolean hasRetired() {
        return isRetired == 1;
    }
    /**
     * True only when isActive equals 1. isPreferredForWalking applies the same test to
     * isActiveWalking.
     */
    public boolean isPreferredForRunning() {
        return isActive == 1;
    }

    public boolean isPreferredForWalking() {
        return isActiveWalking == 1;
    }

    public void setIsRetired(int isRetired) {
        this.isRetired = isRetired;
    }

    public long getRetirementDate() {
        return retirementDate;
    }

    public void setRetirementDate(long retirementDate) {
        this.retirementDate = retirementDate;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getLastUpdatedDate() {
        return lastUpdateDate;
    }

    public void setLastUpdatedDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Double getSize() {
        return size;
    }

    public void setSize(Double size) {
        this.size = size;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getRetroactiveDate() {
        return this.retroactiveDate;
    }

    public void setRetroactiveDate(long retroactiveDate) {
        this.retroactiveDate = retroactiveDate;
    }

    public void setShoeDeleted(int shoeDeleted) {
        this.shoeDeleted = shoeDeleted;
    }

    public int isShoeDeleted() {
        return shoeDeleted;
    }

    public boolean isPhotoDeleted() {
        return photoDeleted;
    }

    public void setPhotoDeleted(boolean photoDeleted) {
        this.photoDeleted = photoDeleted;
    }
}
