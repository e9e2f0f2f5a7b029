/*
 * Lists six units: three of time, two of distance, and beats per minute.
 */
package com.ixmevel.callevel.trips.audiocue;

public enum AudioCueUnit {
    SECOND,
    MINUTE,
    HOUR,
    MILE,
    KILOMETER,
    BEATS_PER_MINUTE
}
