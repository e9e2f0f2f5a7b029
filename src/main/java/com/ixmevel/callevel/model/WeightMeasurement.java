package com.ixmevel.callevel.model;

import com.ixmevel.callevel.core.measurement.Weight;

import java.util.Date;

/**
 * One weight entry: the weight, the day it was taken, when it last changed and whether the
 * server has it. Entries are made in this app, so the source is CALLEVEL.
 */
public class WeightMeasurement {
    private Weight weight;
    private Date date;
    private Date lastUpdated;
    private boolean isSynced;
    private final DataSource dataSource = DataSource.CALLEVEL;

    public Weight getWeight() {
        return weight;
    }

    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public boolean getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
