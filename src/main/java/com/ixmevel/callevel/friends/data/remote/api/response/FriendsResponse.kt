/*
 * Groups four lists from one reply: friend records, received invites, pending sent invites as
 * records, and pending email invites as plain strings.
 */
package com.ixmevel.callevel.friends.data.remote.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.api.serialization.FriendsDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * FriendsDeserializer, from the api.serialization package, builds this type.
 */
@JsonAdapter(FriendsDeserializer::class)
data class FriendsResponse(
    val friends: List<CalleVelFriend>,
    val receivedInvites: List<CalleVelFriend>,
    val pendingInvitesSent: List<CalleVelFriend>,
    val pendingEmailInvitesSent: List<String>
) : WebServiceResponse()
