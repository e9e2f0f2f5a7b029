package com.ixmevel.callevel.shoes;

public class Shoe {
    private double distance, baseDistance;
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

}
