package com.ixmevel.callevel.ui.infoPage.components

/**
 * A carousel on an information page; its items are [CarouselItem]s that a carousel item handler
 * shows.
 */
interface CarouselComponent {
    interface CarouselItem
}
