/*
 * Holds one audio cue's value, unit, URL and nullable repetition indexes.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

data class AudioCueEntity(
    val uuid: String,
    val parentUuid: String,
    val value: Double,
    val unit: String,
    val url: String,
    val repetitionIndexes: String?
)
