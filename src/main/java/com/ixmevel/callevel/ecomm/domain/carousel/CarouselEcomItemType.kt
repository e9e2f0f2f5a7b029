package com.ixmevel.callevel.ecomm.domain.carousel

/**
 * How a collection carousel item is drawn; the server sends the name.
 */
enum class CarouselEcomItemType {
    CARD,
    BANNER
}
