/*
 * Holds a progress response as CalleVelFriend and ChallengeTriggerProgressResponse values keyed by
 * string, plus the raw JSON that the persister stores and later parses back through the same
 * deserializer.
 */
package com.ixmevel.callevel.challenges.data.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.challenges.data.api.serialize.ChallengeProgressResultDeserializer
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.google.gson.annotations.JsonAdapter

import java.util.HashMap

@JsonAdapter(ChallengeProgressResultDeserializer::class)
data class ChallengeProgressResult(
    val userLookup: HashMap<String, CalleVelFriend> = HashMap(),
    val triggerValues: HashMap<String, ChallengeTriggerProgressResponse> = HashMap(),
    var rawJSON: String = ""
) : WebServiceResponse()
