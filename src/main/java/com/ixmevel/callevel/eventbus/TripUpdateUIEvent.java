/*
 * Has no fields, so an instance conveys nothing beyond its own type.
 */
package com.ixmevel.callevel.eventbus;

public class TripUpdateUIEvent {
    public TripUpdateUIEvent() {

    }
}
