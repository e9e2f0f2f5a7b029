/*
 * Callback that receives each countdown value as the countdown ticks.
 */
package com.ixmevel.callevel.services.livetrip;

public interface CountdownTickHandler {
    void handleTick(int currentCountdownValue);
}
