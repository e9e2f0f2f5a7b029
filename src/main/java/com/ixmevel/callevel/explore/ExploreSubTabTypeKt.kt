@file:JvmName("ExploreSubTabTypeKt")

package com.ixmevel.callevel.explore

import com.ixmevel.callevel.ui.R

/**
 * The index to use to mark descendent tab instances.
 */
val ExploreSubTabType.tabIndex: Int get() {
    // Pager position of each tab. Values must be unique and contiguous from 0. The when is
    // exhaustive, so a new constant will not compile until it gets an index.
    return when (this) {
        ExploreSubTabType.CHALLENGES -> 0
        ExploreSubTabType.RACES -> 1
    }
}

/**
 * The tab title.
 */
val ExploreSubTabType.titleResId: Int get() {
    return when (this) {
        ExploreSubTabType.CHALLENGES -> R.string.global_challengesTabTitle
        ExploreSubTabType.RACES -> R.string.races_tab_title
    }
}
