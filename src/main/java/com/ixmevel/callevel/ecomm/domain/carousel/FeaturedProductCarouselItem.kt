package com.ixmevel.callevel.ecomm.domain.carousel

import com.ixmevel.callevel.ui.infoPage.components.CarouselComponent
import com.ixmevel.callevel.ui.infoPage.components.PageComponent

/**
 * One featured product of an info page carousel: its image or video, the carousel it belongs to
 * ([components], the carousel's internal name) and the shop page it opens.
 */
data class FeaturedProductCarouselItem(
    val image: PageComponent.MediaSquare,
    val components: String,
    val navigationUrl: String
) : CarouselComponent.CarouselItem {
    val internalName: String
        get() = components
}
