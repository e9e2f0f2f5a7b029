/*
 * This deferred action serves one- or two-character queries: when run, it asks the presenter's
 * current activity to show the TooManySearchResults error.
 */
package com.ixmevel.callevel.friends.add

import kotlin.jvm.internal.Lambda

internal class `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1$2$1`(
    findFriendsPresenter: FindFriendsPresenter
) : Lambda<Unit>(0), Function0<Unit> {
    @JvmField
    internal val `this$0`: FindFriendsPresenter = findFriendsPresenter

    override fun invoke() {
        `this$0`.activity.showError(FindFriendsActivityType.ErrorMessage.TooManySearchResults)
    }
}
