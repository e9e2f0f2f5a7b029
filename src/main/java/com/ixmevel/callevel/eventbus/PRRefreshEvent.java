package com.ixmevel.callevel.eventbus;

/**
 * Event to trigger the PRs data to be refreshed
 */
public class PRRefreshEvent {
    /**
     * Carries no data; subscribers reload whatever state they display.
     */
    public PRRefreshEvent() {
        // empty constructor
    }
}
