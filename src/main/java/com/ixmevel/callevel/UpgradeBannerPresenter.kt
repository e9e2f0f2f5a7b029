package com.ixmevel.callevel

import android.annotation.SuppressLint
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
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * The presenter that holds the business logic for upgrade elite banners.
 */
class UpgradeBannerPresenter(
    context: Context,
    val parent: IUpgradeBannerParent,
    val shouldRecordAnalytics: Boolean,
    private val preferenceManager: RKPreferenceManager,
    private val tripsPersister: TripsPersister
) : IUpgradeBannerPresenter {
    companion object {
        fun getInstance(
            context: Context,
            parent: IUpgradeBannerParent,
            shouldRecordAnalytics: Boolean,
            preferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(context),
            tripsPersister: TripsPersister = TripsModule.getTripsPersister()
        ): UpgradeBannerPresenter =
            UpgradeBannerPresenter(context, parent, shouldRecordAnalytics, preferenceManager, tripsPersister)
    }

    /**
     * Used as the log tag when the reason lookup fails.
     */
    private val tag: String = UpgradeBannerPresenter::class.java.simpleName

    /**
     * The EventLogger is created lazily on first use.
     */
    private val eventLogger: EventLogger by lazy {
        // Created on first use, so a presenter that never logs never requests a logger.
        EventLoggerFactory.getEventLogger()
    }

    /**
     * The enum that contains the possible reasons that this banner
     * may show up. This is for the analytics to measure why the banner
     * is showing.
     */
    enum class ShowBannerReason(val analyticsValue: String) {
        DAYS_SINCE_SEEN("45 days since seen"),
        DAYS_SINCE_ACCOUNT_CREATED("30 day user"),
        WORKOUTS_COMPLETE("2 workouts complete")
    }

    private fun getShowBannerReason(): ShowBannerReason? {
        val now = Date()
        val lastGoBannerShownDate = preferenceManager.getLastGoBannerShown()
        return when {
            // never show the banner if the user is already elite
            preferenceManager.hasElite() -> null

            // A banner date still at the epoch counts as never shown, so the banner may appear.
            // Once a click has stored a date, it needs at least 45 days since that
            // click.
            !isDateSet(lastGoBannerShownDate) || DateTimeUtils.daysBetweenDates(lastGoBannerShownDate, now) >= 45 -> {
                // The first matching branch decides only the reported reason. For example, with
                // the banner last shown 50 days ago, a 20-day-old account and 3 trips, the reason
                // is WORKOUTS_COMPLETE.
                when {
                    // days since account creation needs to be 30
                    DateTimeUtils.daysBetweenDates(preferenceManager.getCreationTime(), now) >= 30 -> {
                        ShowBannerReason.DAYS_SINCE_ACCOUNT_CREATED
                    }

                    // the user needs to have at least two completed workouts
                    tripsPersister.tripCount().blockingGet() >= 2 -> {
                        ShowBannerReason.WORKOUTS_COMPLETE
                    }

                    // days since seen is 45 days since the dialog has been seen
                    isDateSet(lastGoBannerShownDate) -> {
                        ShowBannerReason.DAYS_SINCE_SEEN
                    }

                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * The epoch, Date(0), is the value that means no date is stored.
     */
    private fun isDateSet(date: Date) = date != Date(0)

    /**
     * Called when either the upgrade or close buttons has been clicked. This saves off the last GO banner shown.
     */
    private fun setLastGoBannerShown() {
        preferenceManager.setLastGoBannerShown(Date())
    }

    override fun getParentHasTwoLinesForBanner(): Boolean {
        return parent.getHasTwoLinesForBanner()
    }

    override fun onCloseButtonClicked() {
        // Analytics
        eventLogger.logClickEvent(
            parent.getPageNameForGoBanner() + ".close-click",
            parent.getPageNameForGoBanner(),
            Optional.of(LoggableType.PURCHASE),
            Optional.absent(),
            Optional.of(mapOf(
                EventProperty.CLICKED_THING to "closeButton",
                EventProperty.CLICK_INTENT to "close elite banner")))

        // Stamping the date before handing off to parent restarts the 45-day wait from this click.
        setLastGoBannerShown()
        parent.onCloseButtonClicked()
    }

    override fun onUpgradeButtonClicked() {
        // Analytics
        eventLogger.logClickEvent(
            parent.getPageNameForGoBanner() + ".upgrade-click",
            parent.getPageNameForGoBanner(),
            Optional.of(LoggableType.PURCHASE),
            Optional.absent(),
            Optional.of(mapOf(
                EventProperty.CLICKED_THING to "upgradeButton",
                EventProperty.CLICK_INTENT to "upgrade to elite")))

        // Upgrading also restarts the 45-day wait, the same as closing.
        setLastGoBannerShown()
        parent.onUpgradeButtonClicked()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated() {
        // Preferences and the trip count are read on the IO scheduler. The results are delivered
        // on the main thread, where parent is called.
        Maybe
            .create<ShowBannerReason> { emitter ->
                val showBannerReason = getShowBannerReason()
                showBannerReason?.let {
                    emitter.onSuccess(it)
                }
                // When a reason was emitted, onSuccess has already ended the Maybe and this call
                // has no effect. Otherwise the Maybe completes empty, so no view event is logged.
                emitter.onComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showBannerReason ->
                    if (shouldRecordAnalytics) {
                        // Analytics
                        eventLogger
                            .logViewEvent(
                                parent.getPageNameForGoBanner(),
                                Optional.of(LoggableType.PURCHASE),
                                Optional.of(mapOf("seenCriteria" to showBannerReason.analyticsValue)),
                                Optional.absent())
                    }

                    parent.showBanner()
                },
                { throwable ->
                    LogUtil.e(tag, "Error getting show banner reason", throwable)
                }
            )
    }
}
