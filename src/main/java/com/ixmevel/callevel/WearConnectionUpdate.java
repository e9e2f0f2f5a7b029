/*
 * Lists the two connection states an update can report.
 */
package com.ixmevel.callevel;

public enum WearConnectionUpdate {
    CONNECTED,
    DISCONNECTED
}
