/*
 * Lists the connection states a heart-rate monitor can report.
 */
package com.ixmevel.callevel.bluetooth;

public enum HRMStatusEnum {
    /*
     * Connection States
     */
    NOT_CONNECTED,
    CONNECTING,
    CONNECTED,
    ERROR,
    WARMING,
}
