package com.ixmevel.callevel.audiocue.runningClasses;

import android.os.FileObserver;

/**
 * ClassAudioCueFileObserver is a simple class to watch an external directory.
 * It observes the directory for events on audio cue files. If such an event
 * occurs, it notifies the ClassAudioCueManager that a new audio cue file has been found.
 */
public class ClassAudioCueFileObserver extends FileObserver {
    private ClassAudioCueManager delegate;

    /**
     * Creates a new observer pointing to the given directory, using the given mask to filter
     * events as described by FileObserver.
     *
     * @param pathToWatch The path to monitor for events.
     * @param mask        The bit mask of events to monitor. (See parent for details on filtering).
     */
    public ClassAudioCueFileObserver(String pathToWatch, int mask) {
        // The mask is passed through unchanged; ClassAudioCueManager.create watches CREATE events
        // only.
        super(pathToWatch, mask);
    }

    @Override
    /**
     * Notifies manager if a new file has been discovered.
     */
    public void onEvent(int event, String path) {
        // Events that arrive before a delegate is set are dropped, as are events with a null path,
        // which apply to the watched directory itself.
        if (this.delegate != null && path != null) {
            // The path is relative to the watched directory; the manager turns it into a full
            // path.
            this.delegate.newAudioCueCreated(path);
        }
    }

    /**
     * Sets an optional delegate to notify when events occur.
     *
     * @param newDelegate optional object to send delegate methods to.
     */
    public void setDelegate(ClassAudioCueManager newDelegate) {
        // Passing null stops notifications.
        this.delegate = newDelegate;
    }
}
