/*
 * Decides whether to show an upsell banner to users without elite, and logs view and click
 * analytics for it. onViewCreated picks a reason from the stored account-creation and last-shown
 * dates. If no banner was ever recorded as shown, it asks the trips persister for a trip count
 * instead. A found reason is logged on the main thread when analytics are on, then
 * parent.showBanner runs. Both button handlers log a click, store now as the last-shown date and
 * forward to the parent. The subscription joins the view's disposable.
 */
package com.ixmevel.callevel

import android.content.Context

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.google.common.base.Optional

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Date

/**
 * shouldRecordAnalytics is a var, so it can be switched after construction, and it gates only the
 * view event, not the click events.
 */
class GoUpsellBannerPresenter(
    override val parent: IGoUpsellBannerParent,
    override var shouldRecordAnalytics: Boolean,
    private val viewAutoDisposable: CompositeDisposable,
    private val preferenceManager: RKPreferenceManager,
    private val tripsPersister: TripsPersister
) : IGoUpsellBannerPresenter {

    private val tag = "GoUpsellBannerPresenter"
    /**
     * Resolved lazily, on the first click or view event that gets logged.
     */
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }

    override val parentHasTwoLinesForBanner: Boolean
        get() = parent.hasTwoLinesForBanner

    companion object {
        private const val SEEN_CRITERIA = "seenCriteria"

        private const val UPGRADE_CLICKED_THING = "upgradeButton"
        private const val UPGRADE_CLICKED_INTENT = "upgrade to elite"
        private const val UPGRADE_CLICK_EVENT = ".upgrade-click"

        private const val CLOSE_CLICKED_THING = "closeButton"
        private const val CLOSE_CLICKED_INTENT = "close elite banner"
        private const val CLOSE_CLICK_EVENT = ".close-click"

        /**
         * These thresholds are compared with day counts from DateTimeUtils.daysBetweenDates and
         * with the trip count.
         */
        private const val REQ_DAYS_SINCE_SEEN = 45
        private const val REQ_DAYS_SINCE_ACCOUNT_CREATED = 30
        private const val REQ_WORKOUTS_COMPLETE = 2

        /**
         * The context is only used to build the default preference manager, so callers can pass
         * both collaborators directly instead.
         */
        fun getInstance(
            context: Context,
            parent: IGoUpsellBannerParent,
            shouldRecordAnalytics: Boolean,
            viewAutoDisposable: CompositeDisposable,
            preferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(context),
            tripsPersister: TripsPersister = TripsModule.getTripsPersister()

        ): GoUpsellBannerPresenter = GoUpsellBannerPresenter(
            parent,
            shouldRecordAnalytics,
            viewAutoDisposable,
            preferenceManager,
            tripsPersister
        )
    }

    /**
     * analyticsValue becomes the seenCriteria property of the view event. SHOULD_CHECK_TRIPS is
     * replaced in onViewCreated by WORKOUTS_COMPLETE or by nothing, so its empty value is never
     * logged.
     */
    private enum class ShowBannerReason(val analyticsValue: String) {
        DAYS_SINCE_SEEN("45 days since seen"),
        DAYS_SINCE_ACCOUNT_CREATED("30 day user"),
        WORKOUTS_COMPLETE("2 workouts complete"),
        SHOULD_CHECK_TRIPS("")
    }

    override fun onCloseButtonClicked() {
        eventLogger.logClickEvent(
            parent.pageNameForGoBanner + CLOSE_CLICK_EVENT,
            parent.pageNameForGoBanner,
            Optional.of(LoggableType.PURCHASE),
            Optional.absent(),
            Optional.of(
                mapOf(
                    EventProperty.CLICKED_THING to CLOSE_CLICKED_THING,
                    EventProperty.CLICK_INTENT to CLOSE_CLICKED_INTENT
                )
            )
        )
        // Storing the time before notifying the parent makes later onViewCreated calls see a set
        // date and wait 45 days.
        setLastGoBannerShown()
        parent.onCloseButtonClicked()
    }

    override fun onUpgradeButtonClicked() {
        eventLogger.logClickEvent(
            parent.pageNameForGoBanner + UPGRADE_CLICK_EVENT,
            parent.pageNameForGoBanner,
            Optional.of(LoggableType.PURCHASE),
            Optional.absent(),
            Optional.of(
                mapOf(
                    EventProperty.CLICKED_THING to UPGRADE_CLICKED_THING,
                    EventProperty.CLICK_INTENT to UPGRADE_CLICKED_INTENT
                )
            )
        )
        setLastGoBannerShown()
        parent.onUpgradeButtonClicked()
    }

    override fun onViewCreated() {
        viewAutoDisposable.add(
            Maybe.create<ShowBannerReason> { emitter ->
                getShowBannerReason()?.let { emitter.onSuccess(it) }
                // A Maybe ignores onComplete after onSuccess, so this only ends the stream when no
                // reason was found.
                emitter.onComplete()
            }
                .flatMap<ShowBannerReason> { initialReason ->
                    if (initialReason == ShowBannerReason.SHOULD_CHECK_TRIPS) {
                        // Users never shown the banner get it only once they have at least two
                        // trips.
                        checkIfTripCountIsReason()
                    } else {
                        Maybe.just(initialReason)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { reason ->
                    if (shouldRecordAnalytics) {
                        eventLogger.logViewEvent(
                            parent.pageNameForGoBanner,
                            Optional.of(LoggableType.PURCHASE),
                            Optional.of(
                                mapOf(SEEN_CRITERIA to reason.analyticsValue)
                            ),
                            Optional.absent()
                        )
                    }
                }
                .subscribe(
                    { parent.showBanner() },
                    { error -> LogUtil.e(tag, "Error getting show banner reason", error) }
                )
        )
    }

    private fun checkIfTripCountIsReason(): Maybe<ShowBannerReason> {
        // Elite users never see the banner, so no trip query is made.
        return if (preferenceManager.hasElite()) {
            Maybe.empty()
        } else {
            // filter turns a count below 2 into an empty Maybe: 1 trip gives nothing, 3 trips give
            // WORKOUTS_COMPLETE.
            tripsPersister.tripCount()
                .filter { it >= REQ_WORKOUTS_COMPLETE }
                .map { ShowBannerReason.WORKOUTS_COMPLETE }
        }
    }

    private fun getShowBannerReason(): ShowBannerReason? {
        val currentDate = Date()
        var bannerShowReason: ShowBannerReason? = null
        if (preferenceManager.hasElite()) {
            return bannerShowReason
        }

        // Example: created 40 days ago and last shown 50 days ago gives
        // DAYS_SINCE_ACCOUNT_CREATED, created 10 days ago gives DAYS_SINCE_SEEN, and last shown 20
        // days ago gives null.
        val daysSinceAccountCreated =
            DateTimeUtils.daysBetweenDates(preferenceManager.creationTime, currentDate)
        val daysSinceLastSeen =
            DateTimeUtils.daysBetweenDates(preferenceManager.lastGoBannerShown, currentDate)
        val lastGoBannerShownDate = preferenceManager.lastGoBannerShown

        bannerShowReason = when {
            // Checked first because an unset date counts days from the epoch, which would always
            // pass the 45-day test below.
            !isDateSet(lastGoBannerShownDate) -> {
                ShowBannerReason.SHOULD_CHECK_TRIPS
            }
            // Both conditions must hold, and coming before the next branch makes this reason win
            // when they do.
            daysSinceAccountCreated >= REQ_DAYS_SINCE_ACCOUNT_CREATED &&
                daysSinceLastSeen >= REQ_DAYS_SINCE_SEEN -> {
                ShowBannerReason.DAYS_SINCE_ACCOUNT_CREATED
            }
            daysSinceLastSeen >= REQ_DAYS_SINCE_SEEN -> {
                ShowBannerReason.DAYS_SINCE_SEEN
            }
            else -> {
                null
            }
        }
        return bannerShowReason
    }

    /**
     * The epoch-zero date counts as never shown.
     */
    private fun isDateSet(date: Date) = date != Date(0)

    private fun setLastGoBannerShown() {
        preferenceManager.lastGoBannerShown = Date()
    }

}
