/*
 * Base for the params describing one hardware connection: network type, a possibly corrected
 * sensor type, a name, and two product types derived once at construction. An RSSI reading and its
 * timestamp are mutable and kept under a private lock. Equality and hashing use only the concrete
 * class, network type and sensor type, and subclasses add their own fields. getCapabilities merges
 * the subclass's expected capabilities with those stored for getId through CapabilityStore.
 */
package com.ralrevio.connector.conn.connections.params;

import android.content.Context;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Params describing a HardwareConnection.
 */
public abstract class ConnectionParams {
    private static final Logger logger = new Logger("ConnectionParams");

    /**
     * Example: a name that parses to WAHOO_RPM_SPEED forces BIKE_SPEED whatever sensorType was
     * passed; a null or unlisted product type keeps the passed sensorType.
     */
    protected static SensorType fixSensorType(SensorType sensorType, ProductType productType) {
        if (productType == null) return sensorType;

        switch (productType) {
            case WAHOO_RPM_SPEED:
                return SensorType.BIKE_SPEED;
            case WAHOO_RPM:
                return SensorType.BIKE_CADENCE;
            case WAHOO_KICKR:
            case WAHOO_KICKR_SNAP:
                return SensorType.FITNESS_EQUIP;
            default:
                return sensorType;
        }
    }

    protected ConnectionParams(NetworkType networkType, SensorType sensorType, String name) {
        mNetworkType = networkType;

        // A null name becomes "" so getName and toString never yield null, and the name-derived
        // product type is then null.
        if (name != null) {
            mName = name;
            mProductTypeFromName = ProductType.fromName(name);
        } else {
            mName = "";
            mProductTypeFromName = null;
        }

        // Order matters: the sensor type is corrected from the name first, and the second product
        // type is derived from the corrected value.
        mSensorType = fixSensorType(sensorType, mProductTypeFromName);
        mProductTypeFromSensorType = ProductType.fromSensorType(mSensorType);
    }

    // ---------------------------------------------------------------
    // equals
    // ---------------------------------------------------------------

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Exact class match, so a subclass instance never equals an instance of another subclass;
        // names and product types are not compared.
        if (getClass() != obj.getClass()) return false;
        final ConnectionParams other = (ConnectionParams) obj;

        if (mNetworkType != other.mNetworkType) return false;
        if (mSensorType != other.mSensorType) return false;
        return true;
    }

    // ---------------------------------------------------------------
    // getCapabilities
    // ---------------------------------------------------------------

    public Collection<CapabilityType> getCapabilities(Context ctx) {
        // Must return a new set so we can add found capabilities in later.
        Set<CapabilityType> set = new HashSet<>();

        // Put in any hard coded expected capabilities
        set.addAll(getExpectedCapabilities());

        // Put in any registered capabilities
        CapabilityStore.populate(ctx, this, set);
        // Each call returns a new HashSet, and a capability that is both expected and stored
        // appears once.
        return set;
    }

    /**
     * May return a shared constant, since getCapabilities copies it.
     */
    protected abstract Collection<CapabilityType> getExpectedCapabilities();

    // ---------------------------------------------------------------
    // getId
    // ---------------------------------------------------------------

    public abstract String getId();

    // ---------------------------------------------------------------
    // getName - may be empty string
    // ---------------------------------------------------------------

    /**
     * @return the name, or "" if none was given.
     */
    public final String getName() {
        return mName;
    }

    // ---------------------------------------------------------------
    // getNetworkType
    // ---------------------------------------------------------------

    public final NetworkType getNetworkType() {
        return mNetworkType;
    }

    public final SensorType getSensorType() {
        return mSensorType;
    }

    // ---------------------------------------------------------------
    // getProductType
    // ---------------------------------------------------------------

    /**
     * @return The user friendly product type of the sensor.
     */
    public abstract ProductType getProductType();

    /**
     * Null when no name was given or the name was not recognised.
     */
    protected final ProductType getProductTypeFromName() {
        return mProductTypeFromName;
    }

    public ProductType getProductTypeFromSensorType() {
        return mProductTypeFromSensorType;
    }

    // ---------------------------------------------------------------
    // getRssi
    // ---------------------------------------------------------------

    /**
     * @return the current rssi of the device - 0 if unknown.
     */
    public final int getRssi() {
        // Read under the same lock as setRssi so a caller never sees a half-updated value.
        synchronized (lock) {
            return lock.rssi;
        }
    }

    // ---------------------------------------------------------------
    // getRssiTime
    // ---------------------------------------------------------------

    /**
     * @return the time the rssi was last set.
     */
    public final TimeInstant getRssiTime() {
        synchronized (lock) {
            return lock.rssiTime;
        }
    }

    // ---------------------------------------------------------------
    // OVERRIDE hashCode
    // ---------------------------------------------------------------

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes exactly the two fields equals compares, keeping equal params in the same bucket.
        result = prime * result + mNetworkType.hashCode();
        result = prime * result + mSensorType.hashCode();
        return result;
    }

    // ---------------------------------------------------------------
    // setRssi
    // ---------------------------------------------------------------

    /**
     * Set the latest sampled RSSI value.
     *
     * @param rssi the latest rssi for this connection - 0 if unknown.
     * @return true if the new RSSI value is different from the current one.
     */
    public final boolean setRssi(int rssi) {
        logger.v("setRssi", rssi);

        synchronized (lock) {
            // Example: with rssi 0, setRssi(-60) returns true; a second setRssi(-60) returns false
            // but still refreshes rssiTime.
            boolean isDiff = lock.rssi != rssi;

            lock.rssi = rssi;
            lock.rssiTime = TimeInstant.now();

            return isDiff;
        }
    }

    // ---------------------------------------------------------------
    // OVERRIDE toString
    // ---------------------------------------------------------------

    @Override
    public String toString() {
        return getName() + " " + mSensorType;
    }

    // ---------------------------------------------------------------
    // Data
    // ---------------------------------------------------------------

    private final NetworkType mNetworkType;
    private final SensorType mSensorType;
    private final String mName;
    private final ProductType mProductTypeFromName;
    private final ProductType mProductTypeFromSensorType;

    /**
     * Starts with rssi 0, meaning unknown, and rssiTime set when the params object is created.
     */
    private static class MustLock {
        int rssi = 0;
        TimeInstant rssiTime = TimeInstant.now();
    }

    private final MustLock lock = new MustLock();
}
