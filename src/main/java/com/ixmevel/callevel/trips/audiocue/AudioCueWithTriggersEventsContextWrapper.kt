package com.ixmevel.callevel.trips.audiocue

import android.content.Context
import com.ixmevel.callevel.audiocue.language.Language
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalTimeConfig
import com.ixmevel.callevel.trips.model.Trip

/**
 * Creates the triggers with this context and the language current at each call; an existing
 * trigger keeps its own language.
 */
class AudioCueWithTriggersEventsContextWrapper(private val context: Context) : AudioCueWithTriggersEventsCreator {
    override fun createDistanceTrigger(trip: Trip, configs: List<LocalDistanceConfig>): TriggerWithAudioCueEvents =
        DistanceTriggerWithAudioCueEvents(context, configs, trip, Language.getLanguage())

    override fun createTimeTrigger(configs: List<LocalTimeConfig>, trip: Trip): TriggerWithAudioCueEvents =
        TimeTriggerWithAudioCueEvents(context, configs, trip, language = Language.getLanguage())
}
