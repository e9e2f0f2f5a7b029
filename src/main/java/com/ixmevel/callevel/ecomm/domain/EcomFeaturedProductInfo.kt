package com.ixmevel.callevel.ecomm.domain

/**
 * A featured shop product of the feed; the user hides it by [internalName] (EcomProductFilter).
 */
data class EcomFeaturedProductInfo(
    val internalName: String
)
