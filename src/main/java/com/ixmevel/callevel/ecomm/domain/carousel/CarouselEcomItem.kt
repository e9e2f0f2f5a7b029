package com.ixmevel.callevel.ecomm.domain.carousel

import com.ixmevel.callevel.ui.infoPage.components.CarouselComponent

/**
 * One product or banner of a collection carousel. [component] is the carousel's internal name,
 * which analytics reports as the item's [internalName].
 */
data class CarouselEcomItem(
    val imageUrl: String,
    val primaryText: String,
    val secondaryText: String,
    val component: String,
    val type: CarouselEcomItemType,
    val navigationUrl: String
) : CarouselComponent.CarouselItem {
    val internalName: String
        get() = component

    val itemType: CarouselEcomItemType
        get() = type
}
