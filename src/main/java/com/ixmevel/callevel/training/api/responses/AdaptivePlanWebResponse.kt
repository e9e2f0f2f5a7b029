/*
 * Holds what AdaptivePlanDeserializer reads from the adaptive plan API JSON (the parsed plan and
 * result code), since the JsonAdapter annotation sends Gson parsing of this class through that
 * deserializer.
 */
package com.ixmevel.callevel.training.api.responses

import com.ixmevel.callevel.training.api.serialization.AdaptivePlanDeserializer
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.google.gson.annotations.JsonAdapter
import kotlin.jvm.JvmField

/**
 * Used for deserializing JSON from the adaptive plan API
 */
@JsonAdapter(AdaptivePlanDeserializer::class)
class AdaptivePlanWebResponse {
    @JvmField
    var plan: AdaptivePlan? = null

    /**
     * AdaptivePlanDeserializer never sets this, so responses it builds keep 0.
     */
    var runsPerWeek = 0

    @JvmField
    // -456 represents an uninitialized response code
    var resultCode = -456
    override fun toString(): String {
        return "AdaptivePlanWebResponse{" +
                "plan=" + plan +
                ", runsPerWeek=" + runsPerWeek +
                ", resultCode=" + resultCode +
                '}'
    }
}
