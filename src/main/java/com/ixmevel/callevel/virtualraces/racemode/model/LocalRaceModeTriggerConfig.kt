package com.ixmevel.callevel.virtualraces.racemode.model

/**
 * Intro, outro, time and distance configs never compare equal across classes.
 */
interface LocalRaceModeTriggerConfig {
    // this must be a local URI path
    val audioUri: String
}
