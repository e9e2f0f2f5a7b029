package com.ralrevio.connector.conn.devices.ant;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class ANTDeviceFactory {
}
