/*
 * Adapts an ItemType key lambda into an index lambda via items[index].
 */
package com.ixmevel.callevel.me.profile.ui.compose

import com.ixmevel.callevel.me.profile.stats.ItemType

fun StatsTypeFilterChipKey(key: (ItemType) -> Any, items: List<ItemType>): ((Int) -> Any) = { key(items[it]) }
