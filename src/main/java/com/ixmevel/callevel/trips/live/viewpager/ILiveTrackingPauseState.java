/*
 * Callbacks that switch a live tracking display between paused and resumed states.
 */
package com.ixmevel.callevel.trips.live.viewpager;

public interface ILiveTrackingPauseState {
        void displayPauseState(long totalDurationAtPauseInMs);

        void displayResumeState(long pauseDuration);
    }
