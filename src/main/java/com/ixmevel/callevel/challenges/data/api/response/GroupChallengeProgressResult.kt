/*
 * Holds group challenge progress as two string-keyed maps, one of friends and one of trigger
 * progress, plus raw JSON text; every field defaults to empty.
 */
package com.ixmevel.callevel.challenges.data.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.challenges.data.api.serialize.GroupChallengeProgressResultDeserializer
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.google.gson.annotations.JsonAdapter

/**
 * Gson builds this through the named deserializer instead of its default field reflection.
 */
@JsonAdapter(GroupChallengeProgressResultDeserializer::class)
data class GroupChallengeProgressResult (
    var userLookup: HashMap<String, CalleVelFriend> = HashMap<String, CalleVelFriend>(),
    var triggerValues: HashMap<String, ChallengeTriggerProgressResponse> = HashMap<String, ChallengeTriggerProgressResponse>(),
    var rawJSON: String = ""
): WebServiceResponse()
