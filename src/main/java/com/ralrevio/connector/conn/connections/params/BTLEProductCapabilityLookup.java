/*
 * Maps a product's sensor type to the capabilities it is expected to show before connecting; a
 * null product, a null sensor type, or a sensor type with no case gives an empty set.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * The capabilities a BTLE product is expected to have before it has connected: the measurement
 * that its sensor type stands for.
 */
final class BTLEProductCapabilityLookup {

    private BTLEProductCapabilityLookup() {
    }

    static Collection<CapabilityType> getCapabilities(ProductType productType) {
        // Needed because switching on a null enum throws NullPointerException.
        if (productType == null || productType.getSensorType() == null) {
            return Collections.emptySet();
        }
        // Each case builds a new EnumSet, so a caller changing one does not affect later calls;
        // the empty results are immutable.
        switch (productType.getSensorType()) {
            case HEARTRATE:
                return EnumSet.of(CapabilityType.Heartrate);
            case BIKE_SPEED:
                return EnumSet.of(CapabilityType.WheelRevs);
            case BIKE_CADENCE:
                return EnumSet.of(CapabilityType.CrankRevs);
            case BIKE_SPEED_CADENCE:
                return EnumSet.of(CapabilityType.WheelRevs, CapabilityType.CrankRevs);
            case BIKE_POWER:
                return EnumSet.of(CapabilityType.BikePower);
            case FOOTPOD:
                return EnumSet.of(CapabilityType.RunSpeed, CapabilityType.RunStepRate);
            default:
                return Collections.emptySet();
        }
    }
}
