/*
 * Maps one audio cue from JSON with Gson, each property reading the snake_case key named in its
 * annotation.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson can still leave these non-null properties null when a key is missing.
 */
data class AudioCuesDTO(
    @SerializedName("uuid")
    var uuid: String,
    @SerializedName("cue_url")
    var cueUrl: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("value")
    var value: Double,
    @SerializedName("unit")
    var unit: String,
)
