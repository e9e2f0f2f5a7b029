/*
 * Click events that the ecom carousel handler maps card and banner clicks to, then dispatches by
 * subtype.
 */
package com.ixmevel.callevel.ecomm.ui.carousel

import com.ixmevel.callevel.ecomm.domain.carousel.CarouselEcomItem

sealed class CarouselItemClickEvent {
    /**
     * position is the one given at bind time, sent to analytics with the card press.
     */
    data class CollectionCardClicked(val item: CarouselEcomItem, val position: Int): CarouselItemClickEvent()
    data class CollectionBannerClicked(val item: CarouselEcomItem): CarouselItemClickEvent()
}
