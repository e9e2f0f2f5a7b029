/*
 * Distinguishes why deleting an event failed: a server or an internet problem.
 */
package com.ixmevel.callevel.runningGroups.ui.event;

public enum DeleteEventErrors {
    SERVER, INTERNET
}
