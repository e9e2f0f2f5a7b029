/*
 * Carries one invite URL string as a typed WebServiceResponse for the challenge invitation call.
 */
package com.ixmevel.callevel.friends.data.remote.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.friends.data.remote.api.serialize.CreateChallengeInvitationLinkResponseDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * Gson parses this type through the named deserializer instead of mapping fields by reflection.
 */
@JsonAdapter(CreateChallengeInvitationLinkResponseDeserializer::class)
data class CreateChallengeInvitationLinkResponse(val inviteUrl: String) : WebServiceResponse()
