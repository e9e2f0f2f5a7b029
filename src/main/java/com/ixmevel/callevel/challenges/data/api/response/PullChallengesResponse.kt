/*
 * Bundles the result of a challenges pull: the challenge list, two string-keyed count maps and the
 * challenge events, all required, with no defaults.
 */
package com.ixmevel.callevel.challenges.data.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.api.serialization.PullChallengesDeserializer
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent
import com.google.gson.annotations.JsonAdapter

/**
 * Gson hands parsing to PullChallengesDeserializer, which must supply all four constructor values.
 */
@JsonAdapter(PullChallengesDeserializer::class)
data class PullChallengesResponse(val challenges: List<Challenge>, val userCounts: Map<String, Int>,
    val invitationCounts: Map<String, Int>,val challengeEvents: List<ChallengeEvent>) : WebServiceResponse()
