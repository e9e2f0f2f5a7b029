/*
 * Returns the matched users as two separate lists, facebookUsers and emailUsers, as a typed
 * WebServiceResponse.
 */
package com.ixmevel.callevel.friends.data.remote.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.friends.data.model.CalleVelFriend

data class GetFriendsByEmailAndFbuuidResponse(val facebookUsers: List<CalleVelFriend>,
                                              val emailUsers: List<CalleVelFriend>) : WebServiceResponse()
