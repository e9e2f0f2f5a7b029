/*
 * Marker capability for temperature readings: its Data adds nothing to Capability.Data, and
 * Listener receives it.
 */
package com.ralrevio.connector.capabilities;

public interface TemperatureCapability extends Capability {
    public interface Data extends Capability.Data {
    }

    public interface Listener {
        void onTemperatureData(Data data);
    }
}
