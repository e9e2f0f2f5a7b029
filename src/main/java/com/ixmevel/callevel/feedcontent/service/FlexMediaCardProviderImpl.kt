package com.ixmevel.callevel.feedcontent.service

import com.ixmevel.callevel.feedcontent.api.FeedContentApi
import com.ixmevel.callevel.feedcontent.data.domain.FlexCard
import io.reactivex.Single

/**
 * Fetches the cards from the web service, leaves out the ones the user hid and orders the rest by
 * priority.
 */
class FlexMediaCardProviderImpl(
    private val api: FeedContentApi,
    private val hiddenMediaCardFilter: HiddenMediaCardFilter
) : FlexMediaCardProvider {

    override fun getFlexCards(): Single<List<FlexCard>> =
        api.getFlexCards().map { cards -> hiddenMediaCardFilter.filter(cards).sortedBy { it.priority } }
}
