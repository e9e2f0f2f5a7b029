/*
 * Turns the achievements module's summaries into the recap's achievement rows for a date range:
 * one fetch, a filter on completion date, then a mapping of each summary's icon and title into a
 * resource id and a plain string. newInstance wires it to the application context, so the manager
 * holds no activity.
 */
package com.ixmevel.callevel.recap

import android.content.Context
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.AchievementsProvider
import com.ixmevel.callevel.achievements.models.ui.AchievementSummary
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.ui.R
import io.reactivex.Single
import java.util.Date

/**
 * Reads the user's achievements from the achievements module and keeps those completed in the
 * period. A badge that is only at a URL is shown with the generic recap badge, since the recap
 * draws badges from resources.
 */
class RecapAchievementManagerImpl(
    private val context: Context,
    private val achievementsProvider: AchievementsProvider
) : RecapAchievementManager {

    override fun getAchievementsForTimePeriod(startDate: Date, endDate: Date): Single<List<RecapAchievement>> =
        achievementsProvider.fetchAchievementsSummary().map { summaries ->
            summaries
                .filter { summary ->
                    val completed = summary.completionDate
                    // Summaries with no completion date are dropped; the two negated checks keep
                    // dates equal to either bound, so an achievement completed exactly at endDate
                    // is included.
                    completed != null && !completed.before(startDate) && !completed.after(endDate)
                }
                .map { it.toRecapAchievement() }
        }

    /**
     * Resource titles are resolved to text here with the stored context, so the recap only
     * receives plain strings.
     */
    private fun AchievementSummary.toRecapAchievement(): RecapAchievement =
        RecapAchievement(
            iconRes = when (val source = icon) {
                is ImageSource.LocalFile -> source.resId
                is ImageSource.RemoteFile -> R.drawable.ic_recap_achievement
            },
            title = when (val text = title) {
                is TextSource.ResourceId -> context.getString(text.resId)
                is TextSource.Str -> text.value
            }
        )

    companion object {
        fun newInstance(context: Context): RecapAchievementManager =
            RecapAchievementManagerImpl(
                context.applicationContext,
                AchievementsModule.achievementsProvider(context.applicationContext)
            )
    }
}
