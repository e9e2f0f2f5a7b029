/*
 * Provides the weekly-activity streak for the Me tab and logs streak clicks. fetchCurrentStreak
 * reads the stats on the io scheduler. It compares the last progress time with the start of this
 * week and with the last animated time stored in MeStreakSettings. When the counter should
 * animate, it stores that progress time, so each progress value animates at most once.
 */
package com.ixmevel.callevel.me.profile.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.extensions.toLocalDateTime
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.settings.me.MeStreakSettings
import com.ixmevel.callevel.streaks.data.StreakType
import com.ixmevel.callevel.streaks.repository.StreaksProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class MeStreakViewModel(
    private val streaksProvider: StreaksProvider,
    private val settings: MeStreakSettings,
    private val eventLogger: EventLogger,
    private val startEndDateUtil: StartEndDateUtil
): ViewModel() {

    fun fetchCurrentStreak(): Single<MeTabStreakCounterDto> {
        return streaksProvider.getStreakStats(StreakType.WEEKLY_ACTIVITY)
            .map { currentStreak ->
                val thisWeekStartDate = startEndDateUtil.getThisWeekStart().toLocalDateTime()
                val lastAnimationDate = settings.lastStreakCounterAnimation()
                // Example: if progress was Tuesday of this week and the stored date is last
                // Friday, the result is true and Tuesday is saved, and the next fetch sees equal
                // dates and returns false. Null progress never animates.
                val progressStreakThisWeek = currentStreak.progressed != null
                        && currentStreak.progressed >= thisWeekStartDate
                        && lastAnimationDate != currentStreak.progressed

                if (progressStreakThisWeek) {
                    // This runs inside map, so the write happens again on every subscription to
                    // the returned Single.
                    settings.updateLastStreakCounterAnimationDate(currentStreak.progressed)
                }
                MeTabStreakCounterDto(
                    currentStreak,
                    progressStreakThisWeek
                )
            }
            .subscribeOn(Schedulers.io())
    }

    fun logStreakClickedEvent() {
        val eventName = ActionEventNameAndProperties.MeTabButtonPressed(
            MeEvents.MeCTA.STREAK.buttonType
        )
        eventLogger.logEventExternal(eventName.name, eventName.properties)
    }

}
