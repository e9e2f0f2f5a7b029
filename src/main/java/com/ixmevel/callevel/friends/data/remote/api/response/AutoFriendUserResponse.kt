/*
 * A typed reply that adds no fields of its own to WebServiceResponse.
 */
package com.ixmevel.callevel.friends.data.remote.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse

class AutoFriendUserResponse : WebServiceResponse()
