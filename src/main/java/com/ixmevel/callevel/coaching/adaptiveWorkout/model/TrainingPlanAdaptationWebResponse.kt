package com.ixmevel.callevel.coaching.adaptiveWorkout.model

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.google.gson.annotations.JsonAdapter
import java.util.Date

/**
 * Web response class that handles deserialization
 *
 * @param adaptationEnum value that corresponds to the serialized Int value
 * @param minRaceDate optional min race date
 * @param maxRaceDate optional max race date
 */

@JsonAdapter(TrainingPlanAdaptionDeserializer::class)
class TrainingPlanAdaptationWebResponse(
    val adaptationEnum: TrainingPlanAdaptationEnum,
    val minRaceDate: Date? = null,
    val maxRaceDate: Date? = null
) : WebServiceResponse()
