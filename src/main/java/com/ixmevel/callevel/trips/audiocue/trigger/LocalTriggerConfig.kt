package com.ixmevel.callevel.trips.audiocue.trigger

/**
 * TriggerConfig for an audio cue file that is on the device.
 */
interface LocalTriggerConfig : TriggerConfig {
    // this must be a local URI path
    val audioUri: String
}
