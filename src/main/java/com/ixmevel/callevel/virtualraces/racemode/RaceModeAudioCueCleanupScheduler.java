package com.ixmevel.callevel.virtualraces.racemode;

import com.ixmevel.callevel.virtualraces.model.RegisteredEvent;

import java.util.List;

/**
 * Only schedules the cleanup, so files stay on disk after this returns. Any RegisteredEvent
 * subtype list is accepted.
 */
public interface RaceModeAudioCueCleanupScheduler {

    /**
     * Schedule a future cleanup job to clean up the audio files for all of the events given.
     *
     * @param registeredEvents List of RegisteredEvent objects for which to clean up the audio files.
     */
    void scheduleCleanup(List<? extends RegisteredEvent> registeredEvents);

}
