/*
 * Orders Friend values by casting both arguments to Friend and delegating to a static presenter
 * helper, so elements of any other type throw ClassCastException.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.friends.data.model.Friend

import java.util.Comparator

class `FindFriendsPresenter$$ExternalSyntheticLambda7` : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return FindFriendsPresenter.`$r8$lambda$w1kDOiEAHoyJZ3tJCnl6LJbsHfo`(first as Friend, second as Friend)
    }
}
