package com.ixmevel.callevel.audiocue.runningClasses;

import android.content.Context;

import com.ixmevel.callevel.classes.ClassAudioCue;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.google.common.base.Optional;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class in charge of capturing and logging events that are triggered by the ClassAudioCueManager
 */
public class ClassAudioCueManagerEventLogger implements IClassAudioCueLoggable {

    /**
     * The application context is used so this logger does not keep an Activity alive.
     */
    private Context applicationContext;

    private EventLogger eventLogger;

    //map of actual event types
    private Map<String, String> audioCueAddedEventMap;
    private Map<String, String> audioCuePlayedEventMap;
    private Map<String, String> audioCueDirectoryDeletedEventMap;

    public ClassAudioCueManagerEventLogger(Context context) {
        this.applicationContext = context.getApplicationContext();
        this.eventLogger = EventLogger.getInstance(this.applicationContext);

        //initialize the event map structures
        this.audioCueAddedEventMap = new ConcurrentHashMap<String, String>();
        // Concurrent maps because cues are added from the file observer's thread and played from
        // the io scheduler. Null keys and values are rejected, so a cue with a null local URL
        // throws on put.
        this.audioCuePlayedEventMap = new ConcurrentHashMap<String, String>();

        this.audioCueDirectoryDeletedEventMap = new ConcurrentHashMap<String, String>();
    }

    //helper to get the current date and time as a formatted string
    private String getCurrentDateTime() {
        // Events are keyed by this string, so two events of one kind in the same millisecond keep
        // only the later path.
        return DateTimeUtils.formatDateLongWithTimeSecondsAndMilliseconds(new Date(), this.applicationContext);
    }

    /**
     * Reset all of the events that this manager has been holding on to
     * Should be called after capturing or logging events is complete
     */
    public void flushEvents() {
        //reset all of the current cached events
        this.audioCueAddedEventMap.clear();
        // Call this after logAllCapturedEvents, or the captured events are lost.
        this.audioCuePlayedEventMap.clear();
        this.audioCueDirectoryDeletedEventMap.clear();
    }

    /**
     * Log all of the events that this manager has been holding on to
     */
    public void logAllCapturedEvents() {

        //use event logger to log each events and its corresponding map
        this.eventLogger.logDevEvent("audio cue added", Optional.of(new HashMap<>(this.audioCueAddedEventMap)), Optional.absent());
        // Each map is copied into a plain HashMap, so a later flush does not alter what was
        // logged. Empty maps are still logged.
        this.eventLogger.logDevEvent("audio cue played", Optional.of(new HashMap<>(this.audioCuePlayedEventMap)), Optional.absent());
        this.eventLogger.logDevEvent("audio cue directory deleted", Optional.of(new HashMap<>(this.audioCueDirectoryDeletedEventMap)), Optional.absent());
    }

    /**
     * Adds the ClassAudioCueManager's audioCueAdded event to the capturer
     *
     * @param cue the audio cue associated with the event
     */
    public void putAudioCueAddedEvent(ClassAudioCue cue) {
        String timestamp = getCurrentDateTime();
        this.audioCueAddedEventMap.put(timestamp, cue.getLocalUrl());
    }

    /**
     * Adds the ClassAudioCueManager's audioCuePlayed event to the capturer
     *
     * @param cue the audio cue associated with the event
     */
    public void putAudioCuePlayedEvent(ClassAudioCue cue) {
        String timestamp = getCurrentDateTime();
        this.audioCuePlayedEventMap.put(timestamp, cue.getLocalUrl());
    }
}
