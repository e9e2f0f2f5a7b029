package com.ixmevel.callevel.trips.training.model;

/**
 * The kind of an audio cue, as {@link Interval_Old#getType()} reports it.
 */
public enum AudioCueType {
    INTERVAL
}
