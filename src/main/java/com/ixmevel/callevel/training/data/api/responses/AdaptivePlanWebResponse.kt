/*
 * Holds the result of an adaptive plan request; Gson builds it through AdaptivePlanDeserializer,
 * which leaves plan null and runsPerWeek zero when the response has no plan object.
 */
package com.ixmevel.callevel.training.data.api.responses

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.training.data.api.serialization.AdaptivePlanDeserializer
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(AdaptivePlanDeserializer::class)
class AdaptivePlanWebResponse(
        @JvmField var plan: AdaptivePlan? = null,
        var runsPerWeek: Int = 0): WebServiceResponse()
