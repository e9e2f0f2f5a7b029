package com.ixmevel.callevel.like.network

import com.ixmevel.callevel.like.domain.model.LikeType

/**
 * What is liked: the kind of object behind the uuid passed alongside.
 */
data class LikePayload(val type: LikeType)
