/*
 * Declares a sealed hierarchy of leaderboard events, split into a Mini and a Full branch. Each
 * branch nests its own ViewModel and View subclasses. Because every level is sealed, a when over
 * one branch can cover all of its cases without an else.
 */
package com.ixmevel.callevel.runninggroups.features.associations.ui.leaderboard

import android.os.Bundle
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardEntry
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardInfo

sealed class LeaderboardEvents {

    sealed class Mini : LeaderboardEvents() {

        sealed class ViewModel : Mini() {
            data class ShowLeaderboardStat(
                val bundle: Bundle
            ) : ViewModel()

            /**
             * Carries the current user separately from the entry list, so a handler does not have
             * to search the list for that user.
             */
            data class SetupFullLeaderboard(
                val leaderboardInfo: LeaderboardInfo,
                val currentUser: LeaderboardEntry,
                val leaderboardEntries: List<LeaderboardEntry>
            ) : ViewModel()

            data class ShowLeaderboardList(
                val currentUser: LeaderboardEntry,
                val leaderboardEntries: List<LeaderboardEntry>
            ) : ViewModel()

            /**
             * Declared as an object because it carries no data, so every use is the same single
             * instance.
             */
            object ShowErrorScreen : ViewModel()

            data class OpenUserProfile(val userId: Int) : ViewModel()

            data class NavigateToChallengeScreen(val challenge: Challenge) : ViewModel()
        }

        sealed class View : Mini() {
            object OnPageViewed : View()
            object OnResume : View()
            object OnViewFullLeaderboardClicked : View()
            object OnChallengeDetailsClicked : View()
            object OnViewProfileClicked : View()

            /**
             * The type accepts only LeaderboardEntry.User, so a plain LeaderboardEntry must be
             * narrowed to that subtype first.
             */
            data class OnLeaderboardEntryClicked(val user: LeaderboardEntry.User) : View()
        }
    }


    sealed class Full : LeaderboardEvents() {

        sealed class ViewModel : Full() {
            /**
             * This type is distinct from Mini.ViewModel.ShowLeaderboardStat, so a branch matching
             * one never matches the other.
             */
            data class ShowLeaderboardStat(
                val bundle: Bundle
            ) : ViewModel()
        }

        sealed class View : Full() {
            object OnPageViewed : View()
            object OnViewProfileClicked : View()

            data class OnLeaderboardEntryClicked(val user: LeaderboardEntry.User) : View()
        }
    }


}
