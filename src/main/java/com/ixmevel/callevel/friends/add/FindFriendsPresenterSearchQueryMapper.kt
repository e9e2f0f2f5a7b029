/*
 * Turns each search-box text into a SingleSource that yields a UI action to run. Empty text yields
 * an action that calls showUserInfo on the presenter's activity. One or two characters yield an
 * action that shows the too-many-results error. Longer text clears the search adapter and hands
 * the text to buildSearchResponseObservable. The first two cases defer building their action to
 * Single.fromCallable through the two Callable helper classes, which call back into this
 * companion.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.Single
import io.reactivex.SingleSource

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction

internal class `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1`(
    findFriendsPresenter: FindFriendsPresenter
) : Lambda<SingleSource<out Function0<Unit>>>(1), Function1<String, SingleSource<out Function0<Unit>>> {
    /**
     * Every branch relies on this presenter: for its activity, its search adapter or its search
     * method.
     */
    @JvmField
    internal val `this$0`: FindFriendsPresenter = findFriendsPresenter

    @Suppress("UNCHECKED_CAST")
    override fun invoke(newText: String): SingleSource<out Function0<Unit>> {
        // Example: "" takes this branch, "ab" (length 2) takes the next one, and "abc" (length 3)
        // goes on to the full search.
        if (newText.length == 0) {
            return Single.fromCallable(
                `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1$$ExternalSyntheticLambda0`(`this$0`)
            ) as SingleSource<out Function0<Unit>>
        } else if (newText.length < 3) {
            // Queries shorter than three characters are not searched; the user is told there would be too many results.
            return Single.fromCallable(
                `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1$$ExternalSyntheticLambda1`(`this$0`)
            ) as SingleSource<out Function0<Unit>>
        } else {
            // The old rows are cleared and the adapter is told to redraw before the new search is
            // started.
            `this$0`.searchAdapter.clearItems()
            `this$0`.searchAdapter.notifyDataSetChanged()
            // The result must be a SingleSource of Function0<Unit>, like the other branches, so
            // that every branch yields an action.
            return `this$0`.buildSearchResponseObservable(newText)
        }
    }

    /**
     * These static entry points are what the Callable helpers call, each with the presenter they
     * hold.
     */
    companion object {
        @JvmStatic
        fun `$r8$lambda$oyW9AxPeDsYp7zrgaB8dZ5HqGL4`(findFriendsPresenter: FindFriendsPresenter): KFunction<*> {
            return `invoke$lambda$0`(findFriendsPresenter)
        }

        @JvmStatic
        fun `$r8$lambda$sfHFU0hoajbqYo6bjTD5lvTpBGY`(findFriendsPresenter: FindFriendsPresenter): Function0<*> {
            return `invoke$lambda$1`(findFriendsPresenter)
        }

        /**
         * The presenter's activity is read here, when the Callable runs, and showUserInfo is bound
         * to it.
         */
        private fun `invoke$lambda$0`(findFriendsPresenter: FindFriendsPresenter): KFunction<*> {
            return `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1$1$1`(findFriendsPresenter.activity)
        }

        /**
         * Only the presenter is captured here; its activity is looked up later, when the returned
         * action runs.
         */
        private fun `invoke$lambda$1`(findFriendsPresenter: FindFriendsPresenter): Function0<*> {
            return `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1$2$1`(findFriendsPresenter)
        }
    }
}
