package com.ixmevel.callevel.ecomm.ui

/**
 * What the option icon of a shop row of the feed was used for: MORE is the tap on the icon
 * itself, HIDE and CANCEL the choices of the popup menu it opens.
 */
enum class EcomFeedOptionMenu {
    MORE,
    HIDE,
    CANCEL
}
