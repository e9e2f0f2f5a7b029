package com.ixmevel.callevel.audiocue;

/**
 * Units spoken in audio cues
 */
public enum AudioCueUnit {
  /**
   * Units a cue can speak after a spoken number.
   */
  SECOND,
  MINUTE,
  HOUR,
  MILE,
  KILOMETER,
  BEATS_PER_MINUTE
}
