/*
 * Decides whether to show the NPS survey modal, shows it through the fragment displayer, and
 * reacts to the user's choices in it. buildDialog checks stored preferences for version and
 * last-shown time, a weekday picked from the last digit of the user ID, and the trip count. It
 * logs a view event when the result is Show. processCustomDialogEvent sends each NPSModalEvent to
 * logging, rating or support navigation, and dismissal. Each dismissal writes the current major
 * version and the current time to UserSettings, which the next buildDialog reads to hold the modal
 * back until the version changes and 60 days pass.
 */
package com.ixmevel.callevel.modals.modal.nps

import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.type.RateAppStatusType
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.core.util.VersionUtils
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.rate.RateAppCampaignVersion
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.modals.BaseModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.UUID

class NPSModalDisplayer constructor(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val npsModalHandler: NPSModalDialogFragmentDisplayer,
    private val npsModalEventLogger: NPSModalEventLoggerType,
    private val npsModalNavigator: NPSModalNavigatorType,
    private val userSettings: UserSettings,
    private val tripManager: TripManager,
    private val rkWebService: RKWebService,
    private val userIdProvider: UserIdProvider,
    private val validTrip: Boolean,
    private val majorVersionNumber: String,
    override val type: ModalType = ModalType.NPS
) : BaseModalDisplayer(
    fragmentManager,
    lifecycleObserver,
    type
) {

    /**
     * When validTrip is false, every check is skipped and the result is DoNotShow. Otherwise the
     * NPS view is logged only when the eligibility Single emits true, so a declined build logs
     * nothing.
     */
    override fun buildDialog(): Single<ModalDisplayer.BuildResult> =
        if (validTrip) {
            shouldShowFragment()
                .map {
                    if (it) {
                        ModalDisplayer.BuildResult.Show(ModalType.NPS, Bundle())
                    } else {
                        ModalDisplayer.BuildResult.DoNotShow
                    }
                }
                .doOnSuccess {
                    if (it is ModalDisplayer.BuildResult.Show) {
                        npsModalEventLogger.logNPSViewed()
                    }
                }
        } else {
            Single.just(ModalDisplayer.BuildResult.DoNotShow)
        }

    override fun show(arguments: Bundle): Completable =
        npsModalHandler.show(arguments)

    /**
     * Events that are not NPSModalEvent are ignored. Cancel and Close let the modal flow continue
     * with the next modal, while Confirm stops it fully after opening the store or support.
     */
    override fun processCustomDialogEvent(dialogEvent: ModalEvent.CustomModalEvent) {
        (dialogEvent as? NPSModalEvent)?.let {
            when (dialogEvent) {
                is NPSModalEvent.CancelButtonClicked -> {
                    // Only promoters get the remind-dismiss log, but the modal is dismissed either
                    // way.
                    if (dialogEvent.promoter) {
                        npsModalEventLogger.logRemindDismiss()
                    }
                    dismissNps(dialogEvent, ModalDismissActionMode.CONTINUE_WITH_NEXT)
                }
                is NPSModalEvent.ConfirmButtonClicked -> {
                    // A promoter is sent to rate the app, and anyone else is sent to support.
                    if (dialogEvent.promoter) {
                        rateApp()
                    } else {
                        getHelp()
                    }
                    dismissNps(dialogEvent, ModalDismissActionMode.STOP_FULLY)
                }
                is NPSModalEvent.CloseButtonClicked -> {
                    npsModalEventLogger.logOtherDismiss()
                    dismissNps(dialogEvent, ModalDismissActionMode.CONTINUE_WITH_NEXT)
                }
                is NPSModalEvent.RatingButtonClicked -> {
                    ratingSelected(dialogEvent.rating)

                    // Only the neutral score closes the modal here, and other ratings leave it
                    // open after their result is logged.
                    if (dialogEvent.rating == NEUTRAL_SCORE) {
                        dismissNps(dialogEvent, ModalDismissActionMode.CONTINUE_WITH_NEXT)
                    }
                }
                // Set last NPS version not to open for said version again.
                is NPSModalEvent.OnPauseEvent -> userSettings.setString(
                    LAST_NPS_VERSION_PREF,
                    majorVersionNumber
                )
            }
        }
    }

    /**
     * Returns if NPS prompt conditions are met. Returns true only if all of the conditions hold:
     *
     *     1. New version since the last time user saw NPS prompt
     *     2. More than 60 days since the last prompt, or no recorded prompt
     *     3. Today is the correct day of the week according to user's ID
     *     4. User has completed at least 5 activities
     */

    private fun shouldShowFragment(): Single<Boolean> {
        // A missing value defaults to "0", so a first run counts as a new version unless the major
        // version is itself "0".
        val notSetLastNPSVersion = newVersionSinceLastNPS()

        val lastDateNPSShown = userSettings.getLong(
            LAST_NPS_SHOWN_TIME_PREF
        )

        // The code treats -1 as "no recorded prompt" and skips the 60-day check in that case.
        val okayToShow = if (lastDateNPSShown != -1L) sufficientTimePassedSinceLastReview(lastDateNPSShown) else true

        val todayIsDesignatedDay = designatedDayOfTheWeek(userIdProvider.userId, Date())
        // The trip count is queried only when the three local checks all pass, and otherwise false
        // is returned at once.
        if (notSetLastNPSVersion && okayToShow && todayIsDesignatedDay) {
            val completedEnoughActivities = tripManager.getTotalTripCountObservable()
                .map {
                    it > SUFFICIENT_TRIPS
                }
            return completedEnoughActivities
        }

        return Single.just(false)
    }

    /**
     * Any difference from the stored major version counts as new, not only a higher one.
     */
    private fun newVersionSinceLastNPS(): Boolean {
        val previousVersion = userSettings.getString(LAST_NPS_VERSION_PREF, "0")
        return majorVersionNumber != previousVersion
    }

    /**
     * Adds 60 calendar days to the stored time and requires now to be strictly after that. For
     * example, a prompt shown at time T becomes eligible only once the clock passes T plus 60
     * days.
     */
    private fun sufficientTimePassedSinceLastReview (lastShowTimeInMills: Long) : Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastShowTimeInMills
        calendar.add(Calendar.DATE, DAYS_BETWEEN_NPS_PROMPT)
        val promptEligibleDate = calendar.time
        val today = Date()
        return today.after(promptEligibleDate)
    }

    /**
     * Looks up the list of last digits allowed on today's weekday and checks the user ID's last
     * digit against it. For example, user 1234 has digit 4 and qualifies only on Thursday. A
     * negative ID gives a negative remainder, which no list holds, so the result is false.
     */
    fun designatedDayOfTheWeek (userId: Long, today: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = today
        val currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val lastIntOfUserId: Int = (userId % 10).toInt()
        dayOfWeekUserIDs[currentDayOfWeek]?.let { list ->
            return list.contains(lastIntOfUserId)
        } ?: run {
            return false
        }
    }

    /**
     * Logs the rate dismissal, then sends the rating to the server on the io scheduler with errors
     * only logged. It stores the RATED status locally without waiting for the server, then opens
     * the Play Store.
     */
    private fun rateApp() {
        npsModalEventLogger.logRateDismiss()

        val status = RateAppStatusType.RATED
        rkWebService.setAppRating(status.value, RateAppCampaignVersion.NPS_POPUP.value, UUID.randomUUID().toString())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .subscribe(RxUtils.LogErrorObserver<Any>("NPSDialogManager", "Error setting app rating"))
        userSettings.setInt(RATE_APP_STATUS_PREF, status.value)

        npsModalNavigator.goToPlayStore()
    }

    private fun getHelp() {
        npsModalEventLogger.logSupportDismiss()
        npsModalNavigator.goToSupport()
    }

    /**
     * Every rating is logged, and a neutral rating also gets its own dismissal log.
     */
    private fun ratingSelected(rating: Int) {
        npsModalEventLogger.logNPSResult(rating)

        if (rating == NEUTRAL_SCORE) {
            npsModalEventLogger.logNeutralRatingDismiss()
        }
    }

    /**
     * The version and shown-time are written before dismissing, so they are recorded even if the
     * dismiss Completable fails. The Dismissed event carrying the given action mode is published
     * only when dismissal completes.
     */
    private fun dismissNps(dismissForm: NPSModalEvent, actionMode: ModalDismissActionMode) {
        userSettings.setStringImmediate(LAST_NPS_VERSION_PREF, majorVersionNumber)
        userSettings.setLong(LAST_NPS_SHOWN_TIME_PREF, Date().getTime())

        npsModalHandler.dismiss()
            .doOnComplete {
                publishSubject.onNext(ModalEvent.Dismissed(actionMode))
            }
            .subscribe(RxUtils.LogErrorObserver<Any>("NPSDialogManager", "Error processing dismissal from $dismissForm"))
    }

    companion object {
        private const val LAST_NPS_VERSION_PREF = "lastAppReviewVersion"
        private const val LAST_NPS_SHOWN_TIME_PREF = "lastDateNpsShown"
        private const val RATE_APP_STATUS_PREF = "rateAppStatus"
        private const val NEUTRAL_SCORE = 3
        /**
         * The trip count must be greater than this value, so 5 trips qualify and 4 do not.
         */
        private const val SUFFICIENT_TRIPS = 4L
        private const val DAYS_BETWEEN_NPS_PROMPT = 60

        /**
         * Specific day of the week per group of user IDs
         * (Day 1 is Sunday and 7 is Saturday as per Calendar.DAY_OF_WEEK)
         */
        private val dayOfWeekUserIDs =
            mapOf(
                Calendar.SUNDAY to listOf(8, 9),
                Calendar.MONDAY to listOf(0, 1),
                Calendar.TUESDAY to listOf(2),
                Calendar.WEDNESDAY to listOf(3),
                Calendar.THURSDAY to listOf(4),
                Calendar.FRIDAY to listOf(5),
                Calendar.SATURDAY to listOf(6, 7)
            )

        /**
         * Builds every dependency from the activity and its application context. The fragment
         * displayer uses the same support FragmentManager given to the base class, so both look up
         * fragments in one place.
         */
        fun newInstance(activity: BaseActivity, validTrip: Boolean): NPSModalDisplayer {
            return NPSModalDisplayer(
                activity.supportFragmentManager,
                activity.lifecycle(),
                NPSModalDialogFragmentDisplayerImpl(activity.supportFragmentManager),
                NPSModalEventLogger.newInstance(),
                NPSModalNavigator.newInstance(activity),
                UserSettingsFactory.getInstance(activity.applicationContext),
                TripManager.getInstance(activity.applicationContext),
                WebServiceFactory.getRKWebService(activity.applicationContext),
                UserIdProviderPreferencesWrapper.newInstance(activity.applicationContext),
                validTrip,
                majorVersionNumber = VersionUtils.getMajorVersionNumber(activity.applicationContext)
            )
        }
    }
}
