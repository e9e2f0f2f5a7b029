/*
 * Holds one audio cue's URL; value defaults to 0.0 with unit "seconds".
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class AudioCueDTO(
    val uuid: String,
    val cueUrl: String,
    val value: Double = 0.0,
    val unit: String = "seconds",
    val repetitionIndexes: String? = null
)
