/*
 * Carries one invite URL string as a typed WebServiceResponse for the friend invitation call.
 */
package com.ixmevel.callevel.friends.data.remote.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.friends.data.remote.api.serialize.CreateFriendInvitationLinkResponseDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * Gson hands the JSON to this deserializer rather than matching field names.
 */
@JsonAdapter(CreateFriendInvitationLinkResponseDeserializer::class)
data class CreateFriendInvitationLinkResponse(val inviteUrl: String) : WebServiceResponse()
