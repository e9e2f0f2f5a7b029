/*
 * Plain link between a shoe and a trip by their ids, with an association id, last update time and
 * deletion flag; ShoeSyncBody carries lists of these.
 */
package com.ixmevel.callevel.shoes;

public class ShoeTrip {
    private String shoeId, tripId, associationId;
    private long lastUpdateDate;
    /**
     * False unless set, either by setDataDeleted or by the data that fills the object.
     */
    private boolean dataDeleted;

    public String getAssociationId() {
        return associationId;
    }

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getShoeId() {
        return shoeId;
    }

    public String getTripId() {
        return tripId;
    }

    public boolean isDataDeleted() {
        return dataDeleted;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public void setDataDeleted(boolean dataDeleted) {
        this.dataDeleted = dataDeleted;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setShoeId(String shoeId) {
        this.shoeId = shoeId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
