package com.ralrevio.connector.conn.stacks.ant;

/**
 * The ANT networks the connector searches: the public ANT+ network and Shimano's own.
 */
public enum ANTNetworkType {
    ANT_PLUS,
    SHIMANO,
}
