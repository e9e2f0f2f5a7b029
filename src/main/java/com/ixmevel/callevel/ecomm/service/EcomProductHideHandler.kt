package com.ixmevel.callevel.ecomm.service

/**
 * Hides a shop product from the feed for good, by its internal name.
 */
interface EcomProductHideHandler {
    fun hide(internalName: String)
}
