package com.ixmevel.callevel.feedcontent.service

import com.ixmevel.callevel.feedcontent.data.domain.FlexCard

/**
 * Remembers the media cards the user hid from the feed, by internal name.
 */
interface HiddenMediaCardFilter {
    fun hide(internalName: String)
    fun filter(cards: List<FlexCard>): List<FlexCard>
}
