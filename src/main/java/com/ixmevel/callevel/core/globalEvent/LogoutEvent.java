package com.ixmevel.callevel.core.globalEvent;

/**
 * Event posted when the user logs out.
 */
public class LogoutEvent {
}
