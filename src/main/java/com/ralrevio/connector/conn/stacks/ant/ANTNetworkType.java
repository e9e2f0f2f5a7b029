package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;

/**
 * The ANT networks the connector searches: the public ANT+ network and Shimano's own.
 */
public enum ANTNetworkType {
    ANT_PLUS,
    SHIMANO,
    ;

    /** The ANT network of a connector network type; null for a network that is not ANT. */
    public static ANTNetworkType fromNetworkType(NetworkType networkType) {
        switch (networkType) {
            case ANT:
                return ANT_PLUS;
            case ANT_SHIMANO:
                return SHIMANO;
            default:
                return null;
        }
    }
}
