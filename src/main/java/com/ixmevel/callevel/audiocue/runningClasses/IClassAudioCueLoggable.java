package com.ixmevel.callevel.audiocue.runningClasses;

import com.ixmevel.callevel.classes.ClassAudioCue;

/**
 * Interface for classes audio cue event capturing and logging
 */
interface IClassAudioCueLoggable {
    /**
     * Reset all of the events that this manager has been holding on to
     * Should be called after capturing or logging events is complete
     */
    void flushEvents();

    /**
     * Log all of the events that this manager has been holding on to
     */
    void logAllCapturedEvents();

    /**
     * Adds the ClassAudioCueManager's audioCueAdded event to the capturer
     *
     * @param cue the audio cue associated with the event
     */
    void putAudioCueAddedEvent(ClassAudioCue cue);

    /**
     * Adds the ClassAudioCueManager's audioCuePlayed event to the capturer
     *
     * @param cue the audio cue associated with the event
     */
    void putAudioCuePlayedEvent(ClassAudioCue cue);
}
