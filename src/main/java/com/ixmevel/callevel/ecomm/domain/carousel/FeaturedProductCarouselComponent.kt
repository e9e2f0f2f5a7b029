package com.ixmevel.callevel.ecomm.domain.carousel

import com.ixmevel.callevel.ui.infoPage.components.CarouselComponent

/**
 * An info page carousel of featured products.
 */
data class FeaturedProductCarouselComponent(
    val internalName: String,
    val items: List<FeaturedProductCarouselItem>
) : CarouselComponent
