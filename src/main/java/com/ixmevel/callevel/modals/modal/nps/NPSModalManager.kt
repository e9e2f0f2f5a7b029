/*
 * Decides whether the NPS survey dialog may appear and reacts to the buttons pressed in it.
 * buildDialog checks the trip flag first, then shouldShowFragment combines stored settings, the
 * user id, today's weekday and the trip count. processCustomDialogEvent sends each NPSModalEvent
 * on to logging, navigation, a rating request and dismissNps. dismissNps writes the version and
 * timestamp that gate the next showing, then emits Dismissed through publishSubject. The settings
 * keys lastAppReviewVersion and lastDateNpsShown link the two paths: they are read when building
 * and written on dismissal or pause.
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
import com.ixmevel.callevel.modals.modal.BaseModalManager
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.rate.RateAppCampaignVersion
import com.ixmevel.callevel.ui.base.BaseActivity

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Overall manager for NPSModal, listens to various events captured by the modal and handles them.
 */
class NPSModalManager(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val npsModalHandler: NPSModalDialogHandler,
    private val npsModalEventLogger: NPSModalEventLoggerType,
    private val npsModalNavigator: NPSModalNavigatorType,
    private val userSettings: UserSettings,
    private val tripManager: TripManager,
    private val rkWebService: RKWebService,
    private val userIdProvider: UserIdProvider,
    private val validTrip: Boolean,
    private val majorVersionNumber: String
) : BaseModalManager(fragmentManager, lifecycleObserver, npsModalHandler) {

    override fun getType(): ModalType = ModalType.NPS

    override fun show(arguments: Bundle): Completable {
        return npsModalHandler.show(arguments)
    }

    override fun buildDialog(): Single<BuildModalResult> {
        // When validTrip is false, no settings, date or trip count are read at all. A positive
        // result carries an empty Bundle.
        return if (validTrip) {
            shouldShowFragment().map { showFragment ->
                if (showFragment) BuildModalResult.Show(ModalType.NPS, Bundle())
                else BuildModalResult.DoNotShow
            }
        } else {
            Single.just(BuildModalResult.DoNotShow)
        }
    }

    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        // Custom events that are not NPS events are ignored. The when below covers every
        // NPSModalEvent subtype that is handled.
        if (event !is NPSModalEvent) return
        when (event) {
            is NPSModalEvent.CancelButtonClicked -> {
                // A cancel from a promoter is logged as a remind dismissal. A cancel from anyone
                // else dismisses without logging.
                if (event.promoter) {
                    npsModalEventLogger.logRemindDismiss()
                }
                dismissNps(event, ModalDismissActionMode.CONTINUE_WITH_NEXT)
            }
            is NPSModalEvent.ConfirmButtonClicked -> {
                if (event.promoter) {
                    rateApp()
                } else {
                    getHelp()
                }
                // After a confirm, STOP_FULLY is passed instead of CONTINUE_WITH_NEXT, which the
                // cancel and close paths use.
                dismissNps(event, ModalDismissActionMode.STOP_FULLY)
            }
            is NPSModalEvent.CloseButtonClicked -> {
                npsModalEventLogger.logOtherDismiss()
                dismissNps(event, ModalDismissActionMode.CONTINUE_WITH_NEXT)
            }
            is NPSModalEvent.RatingButtonClicked -> {
                ratingSelected(event.rating)
                // Only a rating of 3 closes the dialog here. Any other rating is logged, and the
                // dialog stays open for a confirm or cancel.
                if (event.rating == 3) {
                    dismissNps(event, ModalDismissActionMode.CONTINUE_WITH_NEXT)
                }
            }
            is NPSModalEvent.OnPauseEvent -> {
                // A pause saves the current version without recording a date.
                // newVersionSinceLastNPS then returns false for this version, while
                // lastDateNpsShown is left unchanged.
                userSettings.setString("lastAppReviewVersion", majorVersionNumber)
            }
        }
    }

    private fun shouldShowFragment(): Single<Boolean> {
        // 1. newVersion
        val newVersion = newVersionSinceLastNPS()
        // 2. 60 days since last NPS showing, based on userSettings
        val lastDateShown = userSettings.getLong("lastDateNpsShown")
        // A stored value of -1 is treated as never shown, so it passes without the 60-day check.
        val timeSinceLast = lastDateShown == -1L || sufficientTimePassedSinceLastReview(lastDateShown)
        // 3. only users whose id ends in a digit mapped to today are eligible
        val designatedDay = designatedDayOfTheWeek(userIdProvider.userId, Date())

        // All three checks run before this point. Only when every one passes is the trip count
        // consulted: more than 4 trips is required, so 4 trips gives false and 5 gives true.
        return if (newVersion && timeSinceLast && designatedDay) {
            tripManager.totalTripCountObservable.map { count ->
                count > 4
            }
        } else {
            Single.just(false)
        }
    }

    private fun newVersionSinceLastNPS(): Boolean {
        // The stored string is compared as plain text, so any difference from majorVersionNumber
        // counts as new, including a lower version. When nothing is stored, "0" is compared
        // instead.
        val lastVersion: String? = userSettings.getString("lastAppReviewVersion", "0")
        return majorVersionNumber != lastVersion
    }

    /**
     * The weekday comes from Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
     * For example, userId 12347 has last digit 7, which appears in the list for day 7, so it is
     * eligible only on Saturday.
     */
    fun designatedDayOfTheWeek(userId: Long, today: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = today
        val dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // For a negative userId the remainder is negative, for example -3. No list contains it, so
        // the result is false.
        val userIdLastDigit = (userId % 10).toInt()
        val idsForToday = dayOfWeekUserIDs[dayOfTheWeek]
        return idsForToday?.contains(userIdLastDigit) ?: false
    }

    private fun sufficientTimePassedSinceLastReview(lastDateNpsShown: Long): Boolean {
        val lastDateModalShown = Calendar.getInstance()
        lastDateModalShown.timeInMillis = lastDateNpsShown
        // The 60 days are added as calendar days to the stored instant. The result is true only
        // when now is strictly after that moment: at exactly 60 days it is still false.
        lastDateModalShown.add(Calendar.DATE, 60)
        // If this date is before the current date, then 60 days or more have passed since the last time the review was shown
        return Date().after(lastDateModalShown.time)
    }

    private fun ratingSelected(rating: Int) {
        npsModalEventLogger.logNPSResult(rating)
        // A neutral rating is logged twice, once as the NPS result and once as a neutral
        // dismissal.
        if (rating == 3) {
            npsModalEventLogger.logNeutralRatingDismiss()
        }
    }

    private fun rateApp() {
        npsModalEventLogger.logRateDismiss()

        // This request is fire-and-forget on the io scheduler, and errors are only logged. The
        // setting below and the store navigation run at once, whether or not the request succeeds.
        rkWebService.setAppRating(
            RateAppStatusType.RATED.value,
            RateAppCampaignVersion.NPS_POPUP.value,
            UUID.randomUUID().toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .subscribe(RxUtils.LogErrorObserver<Any>("NPSDialogManager", "Error setting app rating"))

        userSettings.setInt("rateAppStatus", RateAppStatusType.RATED.value)

        npsModalNavigator.goToPlayStore()
    }

    private fun getHelp() {
        npsModalEventLogger.logSupportDismiss()
        npsModalNavigator.goToSupport()
    }

    private fun dismissNps(event: NPSModalEvent, mode: ModalDismissActionMode) {
        // The version and timestamp are stored before the handler dismisses, so they are recorded
        // even if dismissal fails. Together they stop the dialog until a new version has appeared
        // and 60 days have passed.
        userSettings.setStringImmediate("lastAppReviewVersion", majorVersionNumber)
        userSettings.setLong("lastDateNpsShown", Date().time)
        // Dismissed is emitted only after the handler's dismissal completes. Errors are logged and
        // no Dismissed event is sent.
        npsModalHandler.dismiss().doOnComplete {
            publishSubject.onNext(ModalEvent.Dismissed(mode))
        }.subscribe(RxUtils.LogErrorObserver<Any>("NPSDialogManager", "Error processing dismissal from $event"))
    }

    companion object {
        /**
         * Each last digit from 0 to 9 appears in exactly one weekday list. Sunday and Saturday
         * each take two digits, and the other days take one.
         */
        private val dayOfWeekUserIDs: Map<Int, List<Int>> = mapOf(
            1 to listOf(8, 9),
            2 to listOf(0, 1),
            3 to listOf(2),
            4 to listOf(3),
            5 to listOf(4),
            6 to listOf(5),
            7 to listOf(6, 7)
        )

        fun newInstance(activity: BaseActivity, validTrip: Boolean): NPSModalManager {
            // The application context is passed to the settings, trip, web-service and user-id
            // factories. The activity itself supplies the fragment manager, the lifecycle and the
            // navigator.
            val context = activity.applicationContext

            return NPSModalManager(
                activity.supportFragmentManager,
                activity.lifecycle(),
                NPSModalDialogFragmentWrapper(activity.supportFragmentManager),
                NPSModalEventLogger.newInstance(),
                NPSModalNavigator.newInstance(activity),
                UserSettingsFactory.getInstance(context),
                TripManager.getInstance(context),
                WebServiceFactory.getRKWebService(context),
                UserIdProviderPreferencesWrapper.newInstance(context),
                validTrip,
                VersionUtils.getMajorVersionNumber(context)
            )
        }
    }
}
