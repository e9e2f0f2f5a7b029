package com.ixmevel.callevel.feedcontent.service

import com.ixmevel.callevel.feedcontent.data.domain.FlexCard
import io.reactivex.Single

/**
 * The media cards to show in the feed.
 */
interface FlexMediaCardProvider {
    fun getFlexCards(): Single<List<FlexCard>>
}
