package com.ralrevio.connector.conn.stacks.ant;

/**
 * Helpers for values that come from the ANT radio service.
 */
public class ANTServiceBinder {

    private ANTServiceBinder() {
    }

    /**
     * The radio reports the signal strength as a signed byte in dBm; a value handed over as an
     * unsigned byte (e.g. 200) is turned back into dBm (-56). Negative values stay as they are.
     */
    public static int fixRssi(int rssi) {
        return (byte) rssi;
    }
}
