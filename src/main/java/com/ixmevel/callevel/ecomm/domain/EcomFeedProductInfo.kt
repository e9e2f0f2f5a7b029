package com.ixmevel.callevel.ecomm.domain

import java.util.UUID

/**
 * A shop product shown in the activity feed, identified in the feed by [uuid] and in the shop by
 * [internalName] (the name under which the user can hide it).
 */
data class EcomFeedProductInfo(
    val uuid: UUID,
    val internalName: String
)
