/*
 * Decides whether an activity summary shows a loyalty points cell for one trip, and opens the web
 * rewards page when that cell is tapped. The view pushes events into init, which sends a load
 * request through an Rx chain. That chain loads the trip, checks its eligibility and the
 * first-of-day rule, then reads the points and loyalty info in a coroutine before emitting
 * SetupPointsEarned on the relay. A tap logs an analytics event, builds an SSO auth URL and emits
 * RedirectToWeb. The points field and the clicked setting are shared by the load and click paths,
 * and onCleared disposes the Rx subscriptions.
 */
package com.ixmevel.callevel.loyalty.presentation.pointsEarned

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.api.sso.SsoAuthUrlProvider
import com.ixmevel.callevel.core.io.DispatcherProvider
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyPointEarningActionType
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepository
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.trips.extensions.isTrackedOutdoor
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlinx.coroutines.launch

class PointsEarnedViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val eventLogger: EventLogger,
    private val ssoAuthUrlProvider: SsoAuthUrlProvider,
    private val userSettings: UserSettings,
    private val tripsPersister: TripsPersister,
    internal val loyaltyRepository: LoyaltyRepository
) : ViewModel() {

    companion object {
        private val TAG = PointsEarnedViewModel::class.java.simpleName
    }

    /**
     * Holds the trip-load and view-event subscriptions so that onCleared can end them together.
     */
    private val disposables = CompositeDisposable()

    internal data class PointEarnedData(val trip: Trip, val shouldShow: Boolean, val isBold: Boolean)

    /**
     * Each load path, including a null uuid and errors, emits a SetupPointsEarned here, so the
     * view gets an answer even when the cell stays hidden.
     */
    internal val viewModelEventRelay: PublishRelay<PointsEarnedViewModelEvent> = PublishRelay.create()
    val events: Observable<PointsEarnedViewModelEvent> = viewModelEventRelay

    /**
     * Stays -1 until a qualifying trip loads its points; the click handler puts the current value
     * into the redirect address.
     */
    private var points: Int = -1

    @Suppress("ComplexCondition")
    private fun loadPointsEarned(uuid: String?) {
        // A null uuid skips the lookup and emits a hidden cell at once.
        uuid?.let {
            // A trip might show only if it is outdoor, not manual, started more than eight hours
            // ago and ran at least 900 seconds. combineLatest then pairs the first-of-day result
            // with the clicked setting, and emits again if that setting's observable emits.
            disposables.add(tripsPersister.getTripByUUIDRx(it)
                .subscribeOn(Schedulers.io())
                .map { trip ->
                    trip to (
                            trip.isTrackedOutdoor() &&
                            !trip.isManual &&
                            trip.isEightHoursAgo() &&
                            trip.is15MinOrLonger()
                            )
                }
                .flatMapObservable { (trip, mightShow) ->
                    Observable.combineLatest(
                        trip.isFirstEligibleActivityOfTheDay().toObservable(),
                        userSettings.getBooleanObservableForKey("IS_ACTIVITY_SUMMARY_POINTS_CLICKED"),
                        BiFunction<Boolean, Boolean, PointEarnedData> { isFirstEligible, hasClickedBefore ->
                            PointEarnedData(trip, mightShow && isFirstEligible, !hasClickedBefore)
                        }
                    )
                }.subscribe(
            { data ->
                if (data.shouldShow) viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                    // The points are the fixed amount for a 15-minute activity. The cell is
                    // visible only if the loyalty info has showPoints and the points are above
                    // zero; a null info counts as false.
                    points = LoyaltyModule.getPointsForLoyaltyPointEarningActionType(
                        LoyaltyPointEarningActionType.FifteenMinActivity
                    ).toInt()
                    val info = loyaltyRepository.getLoyaltyInfo()
                    val shouldShowUI = info?.showPoints ?: false
                    viewModelEventRelay.accept(
                        PointsEarnedViewModelEvent.SetupPointsEarned(
                            shouldShowUI && points > 0,
                            data.isBold,
                            data.trip.activityType,
                            points
                        )
                    )
                } else {
                    viewModelEventRelay.accept(
                        PointsEarnedViewModelEvent.SetupPointsEarned(
                            false
                        )
                    )
                } },
        { logE("Error fetching trip")
            // A failed trip lookup or a failed eligibility query logs the error and hides the
            // cell.
            viewModelEventRelay.accept(PointsEarnedViewModelEvent.SetupPointsEarned(false)) }))
        } ?: viewModelEventRelay.accept(
            PointsEarnedViewModelEvent.SetupPointsEarned(
                false
            )
        )
    }

    private fun logCellClickEvent(type: PointsEarnedCellType) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.ActivitySummaryButtonPressed(type.analyticsName)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun pointsEarnedOnClick(type : PointsEarnedCellType) {
        logCellClickEvent(type)
        // The redirect event is emitted before the clicked flag is saved; the load chain observes
        // the same key to decide isBold.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            val url = "https://www.shop.example/gb/en-gb/account/rewards/?utm_source=callevel&utm_medium=referral&utm_campaign=activity_summary&utm_content=$points-points-earned"
            val authURL = ssoAuthUrlProvider.getSsoAuthUrlSuspend(url)
            viewModelEventRelay.accept(PointsEarnedViewModelEvent.RedirectToWeb(authURL))
            userSettings.setBoolean("IS_ACTIVITY_SUMMARY_POINTS_CLICKED", true)
        }
    }

    private fun processViewEvent(viewEvent: PointsEarnedViewEvent) {
        when (viewEvent) {
            is PointsEarnedViewEvent.LoadPointsEarned -> loadPointsEarned(viewEvent.tripUuid)
            is PointsEarnedViewEvent.PointsEarnedOnClickEvent -> pointsEarnedOnClick(viewEvent.type)
        }
    }

    // Eligible only if no earlier outdoor trip of at least 15 minutes exists on the same day
    private fun Trip.isFirstEligibleActivityOfTheDay(): Single<Boolean> {
        // Queries trips from local midnight of this trip's start up to startDate - 1, so this trip
        // itself falls outside the window. An empty result means true; for example, a 9:00 trip
        // preceded by a matching trip at 7:00 on the same day yields false.
        val allEligibleTrips = tripsPersister.getAllTripsWithConditions(
            DateTimeUtils.getLocalDateAtMidnight(startTime).time,
            startDate - 1,
            TrackingMode.OUTDOOR_TRACKING_MODE,
            900,
            false
        )
        return allEligibleTrips.map { it.isEmpty() }
    }

    /**
     * 28,800,000 ms is eight hours, so a trip that started at 10:00 qualifies only after 18:00.
     */
    private fun Trip.isEightHoursAgo(): Boolean = startTime.before(Date(System.currentTimeMillis() - 28_800_000))
    private fun Trip.is15MinOrLonger(): Boolean = elapsedTimeInSeconds >= 900
    /**
     * Wraps isManual() as a property so that the filter reads like the other checks.
     */
    private val Trip.isManual
        get() = this.isManual()

    /**
     * Each call adds another subscription; an error in the view stream is logged and ends that
     * subscription.
     */
    fun init(viewEvents: Observable<PointsEarnedViewEvent>) {
        disposables.add(viewEvents.subscribe(
            {
                processViewEvent(it)
            },
            {
                LogUtil.e(TAG, "Error in view event subscription")
            }
        ))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the Rx chains; coroutines launched in viewModelScope are cancelled by the
        // ViewModel itself.
        disposables.clear()
    }
}
