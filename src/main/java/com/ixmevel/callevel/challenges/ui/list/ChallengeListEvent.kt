/*
 * A closed event set in two sealed branches, View and ViewModel, so a `when` over either branch
 * must cover every case and adding a subtype forces each such match to change.
 */
package com.ixmevel.callevel.challenges.ui.list

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.DynamicChallengeTemplate
import com.ixmevel.callevel.challenges.ui.list.adapter.ChallengeListComponents

sealed class ChallengeListEvent {
    sealed class View : ChallengeListEvent() {
        data object ViewCreated : View()
        data object Resumed : View()

        sealed class CTA : View() {
            /**
             * Data class equality includes the placement flag, so two events for the same
             * challenge differ when one is featured and one is not.
             */
            data class ChallengeItem(val challenge: Challenge, val isFeaturedPlacement: Boolean) : CTA()
            data class DynamicChallengeItem(val dynamicChallengeTemplate: DynamicChallengeTemplate) : CTA()
            data object FeaturedBannerSwiped : CTA()
            data object History : CTA()
            data object PullToRefresh : CTA()
        }
    }

    sealed class ViewModel : ChallengeListEvent() {
        data class DataLoaded(val listUiComponents: List<ChallengeListComponents>): ViewModel()
        data object HistoricDataExists : ViewModel()
        /**
         * Nested under ViewModel, so matching ViewModel as a whole also covers both navigation
         * events.
         */
        sealed class Navigation : ViewModel() {
            data class GoToChallengeDetails(val challenge: Challenge) : Navigation()
            data object GoToHistory : Navigation()
        }
    }
}
