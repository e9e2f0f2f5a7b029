/*
 * Decides whether the previous string should be replaced by the current one. It returns true only
 * when the two differ and TextUtils.isEmpty reports current as not empty. Example: ("a", "b")
 * gives true, while ("a", "a") gives false.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.core.util.TextUtils

import kotlin.jvm.internal.Lambda

internal class `FindFriendsPresenter$formatSearchResults$shouldReplace$1` internal constructor() :
    Lambda<Boolean>(2), Function2<String?, String?, Boolean> {

    override fun invoke(previous: String?, current: String?): Boolean {
        return previous != current && !TextUtils.isEmpty(current)
    }

    companion object {
        @JvmField
        val INSTANCE = `FindFriendsPresenter$formatSearchResults$shouldReplace$1`()
    }
}
