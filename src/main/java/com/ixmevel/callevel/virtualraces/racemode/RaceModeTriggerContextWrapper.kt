package com.ixmevel.callevel.virtualraces.racemode

import android.content.Context
import com.ixmevel.callevel.audiocue.language.Language
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeDistanceConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeTimeConfig

/**
 * A factory used to wrap a Context object in RaceMode trigger creation.
 *
 * The created triggers use this Context and the Language obtained from it.
 */
internal class RaceModeTriggerContextWrapper(private val context: Context) : RaceModeTriggerCreator {
    /**
     * The language is read from the context on every call. A new trigger gets the current
     * language, and an existing trigger keeps its own.
     */
    override fun createDistanceTrigger(trip: Trip, configs: List<LocalRaceModeDistanceConfig>): RaceModeTrigger {
        val language = Language.getLanguage()

        return RaceModeDistanceTrigger(context, configs, trip, language)
    }

    override fun createTimeTrigger(configs: List<LocalRaceModeTimeConfig>, trip: Trip): RaceModeTrigger {
        val language = Language.getLanguage()

        // Named argument, because recurringFlowableProvider comes before language and keeps its
        // default.
        return RaceModeTimeTrigger(context, configs, trip, language = language)
    }
}
