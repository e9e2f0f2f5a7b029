/*
 * Implements AdaptiveWorkoutPlanSettings by reading and writing one UserSettings key per value,
 * with the key strings held in the companion object. Most accessors pass straight through, but a
 * few derive their result. Whether a plan exists comes from the plan id being non-empty. The end
 * date reads as null unless the stored number is positive. The changing-plan check combines the
 * seen-FTE flag with the derived plan check. clearAdaptivePlanData removes a fixed list of keys,
 * and newInstance builds the wrapper over the UserSettings from UserSettingsFactory.
 */
package com.ixmevel.callevel.preference.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

/**
 * Adaptive plan state kept in the user settings.
 */
class AdaptiveWorkoutPlanSettingsWrapper(
    private val userSettings: UserSettings
) : AdaptiveWorkoutPlanSettings {

    override fun getAdaptivePlanId(): String = userSettings.getString(PLAN_ID_KEY)

    override fun setAdaptivePlanId(planId: String) = userSettings.setString(PLAN_ID_KEY, planId)

    /**
     * Not stored on its own: any non-empty plan id counts as a plan, so writing an empty id makes
     * this report false.
     */
    override fun getHasAdaptivePlan(): Boolean = getAdaptivePlanId().isNotEmpty()

    /**
     * Zero or negative stored values read as no end date, so a stored 0 or -1 gives null while any
     * positive millis value comes back unchanged.
     */
    override fun getAdaptivePlanEndDate(): Long? = userSettings.getLong(END_DATE_KEY).takeIf { it > 0 }

    override fun setAdaptivePlanEndDate(endDate: Long?) {
        // Null removes the key instead of storing a marker, so the getter's positive-only check
        // stays the one way an absent date is seen.
        if (endDate != null) userSettings.setLong(END_DATE_KEY, endDate) else userSettings.removeKey(END_DATE_KEY)
    }

    override fun getAdaptivePlanRunsPerWeek(): Int = userSettings.getInt(RUNS_PER_WEEK_KEY)

    override fun setAdaptivePlanRunsPerWeek(runsPerWeek: Int) = userSettings.setInt(RUNS_PER_WEEK_KEY, runsPerWeek)

    override fun getLastSyncTime(): Long = userSettings.getLong(LAST_SYNC_KEY)

    override fun setLastSyncTime(lastSyncTime: Long) = userSettings.setLong(LAST_SYNC_KEY, lastSyncTime)

    override fun getNeedsAdaptivePlanPush(): Boolean = userSettings.getBoolean(NEEDS_PUSH_KEY)

    override fun setNeedsAdaptivePlanPush(needsPush: Boolean) = userSettings.setBoolean(NEEDS_PUSH_KEY, needsPush)

    override fun getDoesAdaptivePlanNeedEndPlanPush(): Boolean = userSettings.getBoolean(NEEDS_END_PLAN_PUSH_KEY)

    override fun setDoesAdaptivePlanNeedEndPlanPush(needsEndPlanPush: Boolean) =
        userSettings.setBoolean(NEEDS_END_PLAN_PUSH_KEY, needsEndPlanPush)

    /**
     * -1 is the default when no check has been stored, which keeps "never checked" apart from a
     * stored week 0.
     */
    override fun getLastAdaptiveTrainingProgressCheck(): Int = userSettings.getInt(PROGRESS_CHECK_KEY, -1)

    override fun setLastAdaptiveTrainingProgressCheck(week: Int) = userSettings.setInt(PROGRESS_CHECK_KEY, week)

    override fun getDidChooseEarlyRaceDate(): Boolean = userSettings.getBoolean(EARLY_RACE_DATE_KEY)

    /**
     * A user who has already been through the plan setup and still holds a plan is changing it.
     */
    override fun isChangingAdaptivePlan(): Boolean = userSettings.getBoolean(SEEN_FTE_KEY) && getHasAdaptivePlan()

    override fun setHasSeenAdaptiveFteFlow(seen: Boolean) = userSettings.setBoolean(SEEN_FTE_KEY, seen)

    override fun isAdaptiveWorkoutRaceDay(): Boolean = userSettings.getBoolean(RACE_DAY_KEY)

    override fun setAdaptiveWorkoutRaceDay(raceDay: Boolean) = userSettings.setBoolean(RACE_DAY_KEY, raceDay)

    override fun clearAdaptivePlanData() {
        // The seen-FTE flag and the end-plan push flag are not in this list, so both survive a
        // clear; isChangingAdaptivePlan then depends on what getHasAdaptivePlan reports once the
        // plan id key is gone.
        listOf(PLAN_ID_KEY, END_DATE_KEY, RUNS_PER_WEEK_KEY, LAST_SYNC_KEY, NEEDS_PUSH_KEY,
            PROGRESS_CHECK_KEY, EARLY_RACE_DATE_KEY, RACE_DAY_KEY).forEach { userSettings.removeKey(it) }
    }

    companion object {
        private const val PLAN_ID_KEY = "_adaptive-plan-id_"
        private const val END_DATE_KEY = "adaptivePlanEndDateMillis"
        private const val RUNS_PER_WEEK_KEY = "_adaptive-plan-runs-per-week_"
        private const val LAST_SYNC_KEY = "_adaptive-plan-last-sync-time_"
        private const val NEEDS_PUSH_KEY = "_adaptive-plan-push-needed_"
        private const val NEEDS_END_PLAN_PUSH_KEY = "_adaptive-plan-end-needs-push_"
        private const val PROGRESS_CHECK_KEY = "adaptiveTrainingProgressCheck"
        private const val EARLY_RACE_DATE_KEY = "adaptivePlanChoseEarlyRaceDate"
        private const val SEEN_FTE_KEY = "hasSeenAdaptiveFTE"
        private const val RACE_DAY_KEY = "adaptiveWorkoutRaceDay"

        @JvmStatic
        fun newInstance(context: Context): AdaptiveWorkoutPlanSettings =
            AdaptiveWorkoutPlanSettingsWrapper(UserSettingsFactory.getInstance(context))
    }
}
