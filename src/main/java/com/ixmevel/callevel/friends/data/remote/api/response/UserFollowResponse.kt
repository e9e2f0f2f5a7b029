/*
 * Pairs a user id with two SocialNetworkStatus values in a plain data class outside
 * WebServiceResponse.
 */
package com.ixmevel.callevel.friends.data.remote.api.response

import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus

data class UserFollowResponse(
    val userId: Long,
    val socialNetworkStatusTypeFollowed: SocialNetworkStatus,
    val socialNetworkStatusTypeFollow: SocialNetworkStatus
)
