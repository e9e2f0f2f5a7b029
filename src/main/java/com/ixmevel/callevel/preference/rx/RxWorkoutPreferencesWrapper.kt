package com.ixmevel.callevel.preference.rx

import android.content.Context
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.extensions.isValidUUID
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import java.util.Date
import java.util.Locale

/**
 * This class wraps up all of the shared preferences data relevant to Rx Workouts functionality.
 */
class RxWorkoutPreferencesWrapper constructor(
    private val userSettings: UserSettings,
    private val startEndDateUtil: StartEndDateUtil, // we rely on start of week logic for determining if we should pull user's Rx workouts
    private val localeProvider: LocaleProvider
) : RxWorkoutPreferences {

    /**
     * These keys name values already in storage. Renaming one orphans the stored value, and its
     * getter falls back to the default.
     */
    private val lastPullTimeKey = "rxWorkoutsLastPullTime"
    private val lastPushTimeKey = "rxWorkoutsLastPushTime"
    private val surveyResponsesKey = "rxWorkoutsSurveyResponses"
    private val initialPullKey = "rxWorkoutsInitialPullComplete"
    private val lastRxWorkoutsPullLocaleKey = "rxWorkoutsLastPullLocale"
    private val rxFastPull = "rxWorkoutsDebugPullFast"

    private val fiveMinutesAgoInMilliseconds = 5 * 60 * 1000L

    /**
     * The user's stored Rx Workouts survey response.
     */
    override var rxWorkoutResponse: String
        get() = userSettings.getString(surveyResponsesKey, "")
        set(value) = userSettings.setString(surveyResponsesKey, value)

    /**
     * Returns true if a pull from the Rx Workouts service should be performed.
     *
     * To determine this, the following steps are taken:
     *
     * 1. Check if the user is eligible. If not, return false.
     * 2. Check if a pull has been performed before. If not, return true.
     * 3. Otherwise, return true only if the last pull is from before the start of this week.
     */
    override val pullIsRequired: Boolean
        get() {
            // step 1
            if (!isSignedUpForRxWorkouts) {
                return false
            }

            // steps 2 and 3
            lastPullTime?.run {
                // The week start follows the user's first day of week. A pull exactly at that
                // instant is not "after" it, so another pull is still required.
                return !after(DateTimeUtils.getTimeSpanStartDate(Date(), DateTimeUtils.TimeSpan.WEEK, startEndDateUtil.getFirstDayOfWeek()))
            }

            // No stored pull time, whether never pulled or invalidated, always requires a pull.
            return true
        }

    /**
     * Returns true if an initial pull from the Rx Workouts service should be performed.
     */
    override val firstPullIsRequired: Boolean
        get() = userSettings.getBoolean(initialPullKey, false).not()

    /**
     * Marks whether the initial pull has been completed.
     */
    override fun setInitialPullComplete(isComplete: Boolean) {
        // Passing false makes firstPullIsRequired true again.
        userSettings.setBoolean(initialPullKey, isComplete)
    }

    /**
     * @return the most recent pull time
     */
    override var lastPullTime: Date?
        get() = userSettings.getLong(lastPullTimeKey, 0)
            .takeUnless { it <= 0 }?.let { Date(it) }
        set(value) = userSettings.setLong(lastPullTimeKey, value?.time ?: 0L)

    /**
     * @return the most recent push time.
     */
    override var lastPushTime: Date?
        get() = userSettings.getLong(lastPushTimeKey, 0)
            .takeUnless { it <= 0 }?.let { Date(it) }
        set(value) = userSettings.setLong(lastPushTimeKey, value?.time ?: 0L)

    /**
     * @return true if the app's locale has changed since the last pull.
     */
    override val pendingLocaleUpdate: Boolean
        get() = rxWorkoutsLastPullLocale != localeProvider.getAppLocale().toString()

    /**
     * Currently reports every user as signed up for Rx Workouts; the stored response is read but does not decide the result.
     */
    override val isSignedUpForRxWorkouts: Boolean
        get() = rxWorkoutResponse.count() > 0 || true

    /**
     * Returns true is a workout is currently selected by the user.
     */
    override val isWorkoutSelected: Boolean
        get() {
            // The stored id must be non-empty and parse as a UUID. An empty or malformed value
            // counts as no selection.
            val selectedWorkout = userSettings.getString("rxWorkoutSelectedWorkoutId")
            return selectedWorkout.count() > 0 && selectedWorkout.isValidUUID()
        }

    /**
     * Truncates the last pull time for the user.
     */
    override fun invalidatePullData() {
        // This stores 0, which the getter reads back as null, so the next pullIsRequired check
        // returns true.
        lastPullTime = null
    }

    /**
     * Called if the initial Rx workouts sync doesn't throw an error.
     * Sets lastPullTime to Date() and stores the current app locale as the last pull locale.
     */
    override fun initialRxSyncCompleted() {
        lastPullTime = Date()
        // Recording the locale with the pull time keeps pendingLocaleUpdate false until the app
        // locale changes.
        rxWorkoutsLastPullLocale = localeProvider.getAppLocale().toString()
    }

    /**
     * Before any pull, this reads as Locale.US's string. A US-English app locale therefore reports
     * no pending update even though nothing was stored.
     */
    private var rxWorkoutsLastPullLocale: String
        get() = userSettings.getString(lastRxWorkoutsPullLocaleKey, Locale.US.toString())
        set(newPullLocale) {
            userSettings.setString(lastRxWorkoutsPullLocaleKey, newPullLocale)
        }

    override val rxPullIsFast: Boolean
        get() = userSettings.getBoolean(rxFastPull, false)

    override fun setFastPull(isFastPull: Boolean) {
        userSettings.setBoolean(rxFastPull, isFastPull)
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): RxWorkoutPreferences {
            return RxWorkoutPreferencesWrapper(
                UserSettingsFactory.getInstance(context),
                StartEndDateUtilImpl.newInstance(context),
                LocaleFactory.provider(context)
            )
        }
    }

}
