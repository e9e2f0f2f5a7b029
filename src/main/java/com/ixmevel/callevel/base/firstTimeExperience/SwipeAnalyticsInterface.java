package com.ixmevel.callevel.base.firstTimeExperience;

/**
 * SwipeAnalyticsInterface is used for logging the swipe events in the first time experience.
 */
public interface SwipeAnalyticsInterface {

    /**
     * Positions are zero-based pager indices; nothing is logged for the first page shown.
     */
    public void logSwipe(final int oldPosition, final int newPosition);
}
