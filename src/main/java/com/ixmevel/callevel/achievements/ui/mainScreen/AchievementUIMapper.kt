/*
 * Turns achievement models and a trip into UIAchievementData badges for the achievements main
 * screen. Titles come from the Context's resources, and dates become subtitles. Each map function
 * picks either a Simple or a MilestoneAchievement badge with a fixed or derived shape. It also
 * attaches a click lambda that starts an activity, using intents from
 * AchievementsModule.dependenciesProvider and this mapper's Context.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen

import android.content.Context
import android.text.format.DateUtils
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.achievements.models.enums.asUIBadgeShape
import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.core.extensions.toId
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.achievementbadge.UntitledAchievementBadgeShape
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

internal class AchievementUIMapper(private val context: Context) {

    fun mapChallengeToUI(
        achievement: Achievements.Challenge,
    ): UIAchievementData {
        // A new formatter is built on each call with the device locale and no explicit time zone,
        // so the shown day follows the default zone.
        val formatter = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        // The when needs no else branch, so these two TextSource cases are exhaustive.
        val title = when (val source = achievement.title) {
            is TextSource.ResourceId -> context.resources.getString(source.resId)
            is TextSource.Str -> source.value
        }
        // Challenges are always shown as completed; the subtitle is null when there is no
        // completionDate.
        return UIAchievementData.Simple(
            icon = achievement.icon,
            title = title,
            isCompleted = true,
            subtitle = achievement.completionDate?.let { formatter.format(it) },
            shape = UntitledAchievementBadgeShape.SQUARE,
        ) {
            openChallengeDetails(achievement.challengeUUID)
        }
    }

    fun mapFirstRunToUI(
        trip: Trip
    ): UIAchievementData {
        // The first run badge is always completed and diamond-shaped; its subtitle is the trip's
        // startDate as a localized abbreviated month, day and year.
        return UIAchievementData.Simple(
            icon = ImageSource.LocalFile(R.drawable.ic_badge_first_run),
            title = context.getString(R.string.celebration_first_run),
            isCompleted = true,
            subtitle = DateUtils.formatDateTime(context, trip.startDate, DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR),
            shape = UntitledAchievementBadgeShape.DIAMOND,
        ) {
            // The trip UUID is passed as a string to build the trip summary intent.
            context.startActivity(AchievementsModule.dependenciesProvider.intentForPersonalTripSummaryActivity(tripUUID = trip.uuid.toString()))
        }
    }

    fun mapMyFirstStepsToUI(
        mfsData: Achievements.MyFirstStepsDetails,
    ): UIAchievementData {
        // A completion date wins; otherwise the progress plural is used, e.g. 2 of 5 milestones
        // picks the plural form for quantity 2 and formats it with 2 and 5.
        val subtitleText = mfsData.completionDate?.let { completionDate ->
            DateUtils.formatDateTime(
                context,
                completionDate.time,
                DateUtils.FORMAT_ABBREV_MONTH
                        or DateUtils.FORMAT_SHOW_DATE
                        or DateUtils.FORMAT_SHOW_YEAR
            )
        } ?: context.resources.getQuantityString(
            R.plurals.progress_subtitle_steps,
            mfsData.completedMilestoneCount,
            mfsData.completedMilestoneCount,
            mfsData.milestoneCount
        )

        // The casts require the icon to be a RemoteFile and the title a ResourceId; any other
        // variant throws ClassCastException.
        return UIAchievementData.MilestoneAchievement(
            icon = ImageSource.RemoteFile((mfsData.icon as ImageSource.RemoteFile).url),
            title = context.getString((mfsData.title as TextSource.ResourceId).resId),
            isCompleted = mfsData.isCompleted,
            subtitle = subtitleText,
            shape = UntitledAchievementBadgeShape.DIAMOND,
            progress = mfsData.progressPercent
        ) {
            context.startActivity(AchievementsModule.dependenciesProvider.myFirstStepsIntent())
        }
    }

    fun mapSetAGoalToUI(
        goalsData: Achievements.SetAGoalDetails,
    ): UIAchievementData {
        // Completion is derived only from whether completionDate is set.
        return UIAchievementData.Simple(
            icon = ImageSource.RemoteFile((goalsData.icon as ImageSource.RemoteFile).url),
            title = context.getString(R.string.fitnessAlert_setAGoal),
            isCompleted = goalsData.completionDate != null,
            subtitle = goalsData.completionDate?.let {
                // This formatter is pinned to UTC, unlike the challenge formatter, so the shown
                // day is the UTC calendar day.
                val formatter = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                formatter.format(it)
            },
            shape = goalsData.badgeShape.asUIBadgeShape(),
        ) {
            context.startActivity(AchievementsModule.dependenciesProvider.meTabScrolledToGoalsIntent())
        }
    }

    /**
     * The UUID is converted with toId and the resulting intent is built against this Context
     * before launch.
     */
    private fun openChallengeDetails(challengeUUID: UUID) {
        context.startActivity(
            AchievementsModule.dependenciesProvider
                .intentForChallenge(challengeUUID.toId())
                .buildIntent(context)
        )
    }

}
