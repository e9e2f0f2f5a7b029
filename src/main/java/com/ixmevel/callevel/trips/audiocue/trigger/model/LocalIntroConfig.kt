package com.ixmevel.callevel.trips.audiocue.trigger.model

import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import kotlinx.parcelize.Parcelize

/**
 * Cue played when the activity starts. The type is kept as a field because stored audio info is
 * read back by its "type" ("intro").
 */
@Parcelize
data class LocalIntroConfig(
    override val audioUri: String,
    private val type: String = "intro"
) : LocalTriggerConfig
