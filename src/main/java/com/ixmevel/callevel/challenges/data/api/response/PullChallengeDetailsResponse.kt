/*
 * Wraps the one Challenge returned by a details request; Gson parses it through the
 * PullChallengeDetailsDeserializer named in the annotation, not by default field mapping.
 */
package com.ixmevel.callevel.challenges.data.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.api.serialization.PullChallengeDetailsDeserializer
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(PullChallengeDetailsDeserializer::class)
data class PullChallengeDetailsResponse(val challenge: Challenge): WebServiceResponse()
