/*
 * Enumerates the two follow-list tabs, each pairing a numeric index with a plural resource for its
 * tab label and string resources for its headers.
 */
package com.ixmevel.callevel.profile.followlist.viewmodel

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.pro.R

enum class ListType(val idx: Int, @PluralsRes val tabString: Int, @StringRes val meHeaderString: Int,
                    @StringRes val userHeaderString: Int) {
    FOLLOWERS(0, R.plurals.numFollowersCount, R.string.yourFollowers, R.string.followersCategory_title),
    FOLLOWING(1, R.plurals.numFollowingCount, R.string.peopleYouFollow, R.string.followingCategory_title);

    companion object {
        /**
         * Returns null for any index without a match, such as fromIndex(2).
         */
        fun fromIndex(index: Int): ListType? {
            return values().find { it.idx == index }
        }
    }
}
