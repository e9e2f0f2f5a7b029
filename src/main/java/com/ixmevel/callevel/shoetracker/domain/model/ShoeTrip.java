package com.ixmevel.callevel.shoetracker.domain.model;

/**
 * Records a link between one trip and one shoe under its own association id, with a deletion
 * marker and a last-update timestamp. It is a plain mutable holder filled through setters: the
 * strings start null, the flag false and the timestamp 0.
 */
public class ShoeTrip {
    private String associationId, tripId, shoeId;
    private boolean dataDeleted;
    private long lastUpdateDate;

    public String getAssociationId() { return associationId; }

    public long getLastUpdateDate() { return lastUpdateDate; }

    public String getShoeId() { return shoeId; }

    public String getTripId() { return tripId; }

    public boolean isDataDeleted() { return dataDeleted; }

    public void setAssociationId(String associationId) { this.associationId = associationId; }

    public void setDataDeleted(boolean dataDeleted) { this.dataDeleted = dataDeleted; }

    public void setLastUpdateDate(long lastUpdateDate) { this.lastUpdateDate = lastUpdateDate; }

    public void setShoeId(String shoeId) { this.shoeId = shoeId; }

    public void setTripId(String tripId) { this.tripId = tripId; }

}
