/*
 * Turns an ItemType content-type lambda into an index-based one using items[index].
 */
package com.ixmevel.callevel.me.profile.ui.compose

import com.ixmevel.callevel.me.profile.stats.ItemType

fun StatsTypeFilterChipContentType(contentType: (ItemType) -> Any?, items: List<ItemType>): ((Int) -> Any?) =
    { contentType(items[it]) }
