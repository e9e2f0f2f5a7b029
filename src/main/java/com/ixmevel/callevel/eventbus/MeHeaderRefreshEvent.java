/*
 * Empty event type with no fields; receivers can react only to its type.
 */
package com.ixmevel.callevel.eventbus;

public class MeHeaderRefreshEvent {
    public MeHeaderRefreshEvent() {} //do nothing

}
