package com.ixmevel.callevel.trips.audiocue.trigger

/**
 * An audio cue trigger as it comes with a workout or race: either remote ([RemoteTriggerConfig],
 * a file still to fetch) or local (LocalTriggerConfig, a file on the device).
 */
interface TriggerConfig
