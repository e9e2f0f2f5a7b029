package com.ixmevel.callevel.ecomm.domain.carousel

import com.ixmevel.callevel.ui.infoPage.components.CarouselComponent

/**
 * An info page carousel of shop collection items.
 */
data class CarouselEcomComponent(
    val internalName: String,
    val items: List<CarouselEcomItem>
) : CarouselComponent
