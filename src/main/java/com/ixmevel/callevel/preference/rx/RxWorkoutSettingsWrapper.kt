/*
 * Implements RxWorkoutSettings over the user settings with one key per value. Every
 * RxWorkoutPreferences member is delegated to the object passed in, so sync state and plan state
 * sit behind one interface. A selected workout id that is not a valid UUID reads as null, and an
 * empty completed id also reads as null. Setting either id to null removes its key. The
 * awaiting-push flag has two setters over the same key, and the elite check reads the same
 * "hasElite" integer that GoAccessSettingsImpl writes.
 */
package com.ixmevel.callevel.preference.rx

import android.content.Context
import com.ixmevel.callevel.core.util.extensions.isValidUUID
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import java.util.UUID

/**
 * Rx Workouts settings kept in the user settings; the sync state comes from [RxWorkoutPreferences].
 */
class RxWorkoutSettingsWrapper(
    private val userSettings: UserSettings,
    rxWorkoutPreferences: RxWorkoutPreferences
) : RxWorkoutSettings, RxWorkoutPreferences by rxWorkoutPreferences {

    /**
     * Any stored value that fails isValidUUID, such as an empty string, gives null, so
     * UUID.fromString is only reached with values that passed that check.
     */
    override fun getRxWorkoutSelectedWorkoutId(): UUID? =
        userSettings.getString(SELECTED_WORKOUT_ID_KEY).takeIf { it.isValidUUID() }?.let { UUID.fromString(it) }

    override fun setRxWorkoutSelectedWorkoutId(id: UUID?) {
        // A null id removes the key instead of storing "null".
        if (id != null) userSettings.setString(SELECTED_WORKOUT_ID_KEY, id.toString())
        else userSettings.removeKey(SELECTED_WORKOUT_ID_KEY)
    }

    override fun clearSelectedWorkout() = setRxWorkoutSelectedWorkoutId(null)

    /**
     * An empty stored string reads as null, so callers get either a non-empty id or null.
     */
    override fun getRxWorkoutCompletedWorkoutId(): String? =
        userSettings.getString(COMPLETED_WORKOUT_ID_KEY).ifEmpty { null }

    /**
     * Null removes the key instead of storing an empty or "null" string.
     */
    override fun setRxWorkoutCompletedWorkoutId(id: String?) {
        if (id != null) userSettings.setString(COMPLETED_WORKOUT_ID_KEY, id)
        else userSettings.removeKey(COMPLETED_WORKOUT_ID_KEY)
    }

    /**
     * Workout numbers start at 1, so 1 is the first workout of the week until a sync stores another.
     */
    override fun getRxWorkoutFirstWorkoutNumForWeek(): Int = userSettings.getInt(FIRST_WORKOUT_NUM_KEY, 1)

    override fun setRxWorkoutFirstWorkoutNumForWeek(workoutNum: Int) =
        userSettings.setInt(FIRST_WORKOUT_NUM_KEY, workoutNum)

    override fun setAwaitingRxWorkoutsPush(awaitingPush: Boolean) =
        userSettings.setBoolean(AWAITING_PUSH_KEY, awaitingPush)

    override fun isAwaitingRxWorkoutsPush(): Boolean = userSettings.getBoolean(AWAITING_PUSH_KEY)

    /**
     * Writes the same key as setAwaitingRxWorkoutsPush; both names change one flag.
     */
    override fun setIsAwaitingRxWorkoutsPush(awaitingPush: Boolean) = setAwaitingRxWorkoutsPush(awaitingPush)

    override fun setRxWorkoutsNeedsEndPlanPush(needsEndPlanPush: Boolean) =
        userSettings.setBoolean(NEEDS_END_PLAN_PUSH_KEY, needsEndPlanPush)

    override fun isRxWorkoutsNeedsEndPlanPush(): Boolean = userSettings.getBoolean(NEEDS_END_PLAN_PUSH_KEY)

    override fun getHasCompletedRxFteFlow(): Boolean = userSettings.getBoolean(FTE_COMPLETED_KEY)

    override fun setHasCompletedRxFteFlow(completed: Boolean) = userSettings.setBoolean(FTE_COMPLETED_KEY, completed)

    // Any nonzero stored value counts as elite.
    override fun getHasElite(): Boolean = userSettings.getInt(HAS_ELITE_KEY) != 0

    override fun setRxWorkoutJustCompletedSurvey(justCompleted: Boolean) =
        userSettings.setBoolean(JUST_COMPLETED_SURVEY_KEY, justCompleted)

    override fun setRxWorkoutSurveyInitiatingActivity(activityName: String) =
        userSettings.setString(SURVEY_INITIATING_ACTIVITY_KEY, activityName)

    /**
     * Reads the delegated rxWorkoutResponse, so the value comes from the RxWorkoutPreferences
     * instance rather than from this class's keys.
     */
    override fun getRxWorkoutsResponseString(): String = rxWorkoutResponse

    companion object {
        private const val SELECTED_WORKOUT_ID_KEY = "rxWorkoutSelectedWorkoutId"
        private const val COMPLETED_WORKOUT_ID_KEY = "rxWorkoutCompletedWorkoutId"
        private const val FIRST_WORKOUT_NUM_KEY = "rxWorkoutFirstWorkoutNumForWeek"
        private const val AWAITING_PUSH_KEY = "rxWorkoutsAwaitingPush"
        private const val NEEDS_END_PLAN_PUSH_KEY = "rxWorkoutsNeedsEndPlanPush"
        private const val FTE_COMPLETED_KEY = "rxWorkoutsFTECompleted"
        private const val HAS_ELITE_KEY = "hasElite"
        private const val JUST_COMPLETED_SURVEY_KEY = "rxWorkoutJustCompletedSurvey"
        private const val SURVEY_INITIATING_ACTIVITY_KEY = "rxWorkoutSurveyInitiatingActivity"

        /**
         * Both parts are built from the same context, with the sync state coming from
         * RxWorkoutPreferencesWrapper.newInstance.
         */
        @JvmStatic
        fun newInstance(context: Context): RxWorkoutSettings = RxWorkoutSettingsWrapper(
            UserSettingsFactory.getInstance(context),
            RxWorkoutPreferencesWrapper.newInstance(context)
        )
    }
}
