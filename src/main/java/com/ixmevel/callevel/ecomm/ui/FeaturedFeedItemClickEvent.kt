/*
 * Models the two click kinds on a featured feed item: its photo, or an option chosen from its
 * ecommerce menu.
 */
package com.ixmevel.callevel.ecomm.ui

import com.ixmevel.callevel.friends.tab.FeaturedFeedItemViewData

sealed class FeaturedFeedItemClickEvent {
    data class FeaturedPhotoClicked(val item: FeaturedFeedItemViewData): FeaturedFeedItemClickEvent()
    data class EcomFeedOptionMenuClicked(val item: FeaturedFeedItemViewData, val option: EcomFeedOptionMenu): FeaturedFeedItemClickEvent()
}
