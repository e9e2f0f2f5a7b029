/*
 * Abstract subclass of the common Poller that passes the interval through and always names it
 * Poller.
 */
package com.ralrevio.connector.util.threading;

@Deprecated
public abstract class Poller extends com.ralrevio.common.threading.Poller {

    @Deprecated
    public Poller(int milliseconds) {
        super(milliseconds, "Poller");
    }

}
