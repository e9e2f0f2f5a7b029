/*
 * Defines a closed hierarchy of event types for the challenge detail screen, split into a View
 * branch (creation, resume and call-to-action cases) and a ViewModel branch (loading, loaded data,
 * navigation and progress cases). Because every level is sealed, a `when` over any branch can be
 * exhaustive, so adding a case makes each such `when` handle it.
 */
package com.ixmevel.callevel.challenges.ui.detail

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats

sealed class ChallengeDetailEvent {
    sealed class View: ChallengeDetailEvent() {
        data class Created(val challengeId: String): View()

        /**
         * Every case here except UrlLink is a singleton object, so it carries no data and is
         * matched by type alone.
         */
        sealed class CTA: View() {
            object Refresh: CTA()
            object WorkoutDetails: CTA()
            object MoreDetails: CTA()
            object ThisWeekProgress: CTA()
            object ViewAllWeeksProgress: CTA()
            object ViewBadge: CTA()
            object TermsAndCondition: CTA()
            object BannerVideo: CTA()
            object Join: CTA()
            object Share: CTA()
            object Back: CTA()
            data class UrlLink(val url: String): CTA()
        }
        object Resumed: View()
    }

    sealed class ViewModel: ChallengeDetailEvent() {
        object ShowLoading: ViewModel()
        /**
         * As data classes, payload events compare by value, so two ChallengeLoaded events with
         * equal challenges are equal.
         */
        data class ChallengeLoaded(val challenge: Challenge): ViewModel()
        data class JoinedChallenge(val challenge: Challenge): ViewModel()
        object HideLoading: ViewModel()
        data class StatsLoaded(val tripStats: TripStats): ViewModel()

        /**
         * Each navigation case carries only the values its destination needs, such as a short URL,
         * an id or a whole Challenge.
         */
        sealed class NavigationData: ViewModel() {
            data class GoToTermsAndConditions(val challengeShortUrl: String): NavigationData()
            data class GoToMoreDetails(val challengeName: String, val title: String, val content: String): NavigationData()
            data class GoToVideoPlayer(val videoUrl: String): NavigationData()
            data class GoToViewAllWeeksProgress(val challengeId: String): NavigationData()
            data class GoToWorkoutDetails(val challenge: Challenge): NavigationData()
            data class ShowShareSheet(val shareContent: String, val shareUrl: String): NavigationData()
        }

        /**
         * Each case holds one shape of progress figures, and NoProgressToShow is the case with
         * none.
         */
        sealed class ProgressData: ViewModel() {
            data class GenericChallengeProgress(val challenge: Challenge, val progress: Double): ProgressData()
            data class DailyActivityCountChallengeProgress(val progress: Int, val numCompletedDays: Int, val outOfTotalDays: Int, val challenge: Challenge): ProgressData()
            /**
             * currentWeekOfChallenge defaults to null, so callers may omit it.
             */
            data class WeeklyActivityCountChallengeProgress(val completedActivityCount: Int, val totalActivityCount: Int, val currentDayOfTrigger: Int, val totalDaysInTrigger: Int, val currentWeekOfChallenge: Int? = null): ProgressData()
            /**
             * cumulativeDistanceInTrigger is nullable but has no default, so it must always be
             * passed, even as null.
             */
            data class WeeklyCumulativeDistanceChallengeProgress(val progress: Int, val accumulatedDistance: Double, val cumulativeDistanceInTrigger: Double?, val currentDayOfTrigger: Int, val totalDaysInTrigger: Int, val currentWeekOfChallenge: Int? = null): ProgressData()
            data class WeeklyCumulativeTimeChallengeProgress(val progress: Int, val accumulatedTime: Long, val currentDayOfTrigger: Int, val totalDaysInTrigger: Int, val currentWeekOfChallenge: Int? = null): ProgressData()
            object NoProgressToShow: ProgressData()
        }
    }
}
