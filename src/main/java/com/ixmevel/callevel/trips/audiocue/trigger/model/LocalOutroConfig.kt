package com.ixmevel.callevel.trips.audiocue.trigger.model

import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import kotlinx.parcelize.Parcelize

/**
 * Cue played when the activity ends. The type is kept as a field because stored audio info is
 * read back by its "type" ("outro").
 */
@Parcelize
data class LocalOutroConfig(
    override val audioUri: String,
    private val type: String = "outro"
) : LocalTriggerConfig
