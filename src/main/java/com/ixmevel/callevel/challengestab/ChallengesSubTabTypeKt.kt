/*
 * Gives each sub-tab its title string resource and its position index. CHALLENGES is at 0 and
 * RACES is at 1, which is the reverse of the enum's declaration order.
 */
@file:JvmName("ChallengesSubTabTypeKt")

package com.ixmevel.callevel.challengestab

import androidx.annotation.StringRes
import com.ixmevel.callevel.ui.R

@get:StringRes
val ChallengesSubTabType.titleResId: Int
    get() = when (this) {
        ChallengesSubTabType.CHALLENGES -> R.string.global_challengesTabTitle
        ChallengesSubTabType.RACES -> R.string.races_tab_title
    }

val ChallengesSubTabType.tabIndex: Int
    get() = when (this) {
        ChallengesSubTabType.CHALLENGES -> 0
        ChallengesSubTabType.RACES -> 1
    }
