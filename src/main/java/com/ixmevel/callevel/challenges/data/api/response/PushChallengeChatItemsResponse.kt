/*
 * Counts of comments and likes saved by a push, each defaulting to zero.
 */
package com.ixmevel.callevel.challenges.data.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse

data class PushChallengeChatItemsResponse(
        val commentsSaved: Int = 0,
        val likesSaved: Int = 0) : WebServiceResponse()
