/*
 * Event that wraps one Poptart, set at construction and exposed without a setter.
 */
package com.ixmevel.callevel.eventbus;

import me.kiip.sdk.Poptart;

public class PoptartEvent {

    private Poptart poptart;

    public PoptartEvent(Poptart poptart) {
        this.poptart = poptart;
    }

    public Poptart getPoptart() {
        return poptart;
    }
}
