/*
 * Converts a screen's lifecycle events into loaded membership details and analytics logging.
 * bindToViewEvents subscribes to the view's event stream and returns the relay that results come
 * back on. Created loads the user name and membership data in the background and emits them as
 * InfoLoaded, while Resumed logs a screen-viewed event.
 */
package com.ixmevel.callevel.loyalty.presentation.goBenefits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.core.io.DispatcherProvider
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepository
import com.ixmevel.callevel.preference.settings.UserSettings
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LoyaltyGoBenefitsViewModel(
    private val userSettings: UserSettings,
    private val dispatcherProvider: DispatcherProvider,
    private val loyaltyRepository: LoyaltyRepository,
    private val locale: Locale,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Holds the view-event subscription so that onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay delivers only to observers already subscribed and never sends an error or
     * completion, so an InfoLoaded sent before the view subscribes is lost.
     */
    private val eventRelay: PublishRelay<LoyaltyGoBenefitsViewModelEvent> =
        PublishRelay.create<LoyaltyGoBenefitsViewModelEvent>()

    /**
     * A null timestamp gives 0 days; otherwise DateTimeUtils counts the days between now and that
     * instant.
     */
    private fun getDaysLeft(timeStamp: Long?): Int {
        if (timeStamp != null) {
            val date = Date(timeStamp)
            return DateTimeUtils.daysBetweenDates(Date(), date)
        }
        return 0
    }

    /**
     * Turns epoch milliseconds into a locale-formatted month-day-year string, or returns null when
     * there is no timestamp so that each caller picks its own default.
     */
    private fun getFormattedDate(timeStamp: Long?): String? {
        if (timeStamp != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeStamp
            return DateTimeUtils.formatDateWithMonthDateYear(calendar.time, locale)
        }
        return null
    }

    private fun onScreenCreated() {
        // Runs on the IO dispatcher, so the repository call and the relay emission both happen off
        // the main thread; viewModelScope cancels this work once the view model is cleared.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            val name = userSettings.getString("name", "")

            val loyaltyMembershipInfo = loyaltyRepository.getLoyaltyGoMembership()
            val loyaltyGoInfo = loyaltyMembershipInfo?.loyaltyGoInfo

            // Comparing with true maps a missing membership or a missing flag to false.
            val isTrial = loyaltyGoInfo?.isTrial == true
            val isAutoRenewing = loyaltyGoInfo?.isAutoRenewing == true
            val expirationDate = loyaltyGoInfo?.expirationDateMs
            val trialLengthDays = loyaltyGoInfo?.trialLengthDays ?: 0
            val memberSinceDate = loyaltyGoInfo?.memberSinceDateMs

            // The member-since date falls back to an empty string, whereas the expiration date
            // stays null when absent.
            val memberSinceDateFormatted = getFormattedDate(memberSinceDate) ?: ""
            val expirationDateFormatted = getFormattedDate(expirationDate)

            val daysLeft = getDaysLeft(expirationDate)

            val loyaltyGoBenefitState = LoyaltyGoBenefitState(
                name, isTrial, isAutoRenewing,
                trialLengthDays, memberSinceDateFormatted, expirationDateFormatted, daysLeft
            )

            eventRelay.accept(
                LoyaltyGoBenefitsViewModelEvent.InfoLoaded(loyaltyGoBenefitState)
            )
        }
    }

    private fun onScreenViewed() {
        val analyticsEvent: EventNameAndProperties = ViewEventNameAndProperties.CallevelGoBenefitsScreenViewed()
        eventLogger.logEventExternal(analyticsEvent.name, analyticsEvent.properties)
    }

    /**
     * Resumed logs the analytics event again each time it arrives.
     */
    private fun processViewEvent(viewEvent: LoyaltyGoBenefitsViewEvent) {
        when (viewEvent) {
            is LoyaltyGoBenefitsViewEvent.Created -> onScreenCreated()
            is LoyaltyGoBenefitsViewEvent.Resumed -> onScreenViewed()
        }
    }

    private fun subscribeToViewEvents(viewEvents: Observable<LoyaltyGoBenefitsViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { event ->
                    processViewEvent(event)
                },
                { error ->
                    logE("Error in view event subscription", error)
                }
            )
        )
    }

    /**
     * Subscribes to the view's events first, then returns the relay that carries InfoLoaded.
     */
    fun bindToViewEvents(viewEvents: Observable<LoyaltyGoBenefitsViewEvent>): PublishRelay<LoyaltyGoBenefitsViewModelEvent> {
        subscribeToViewEvents(viewEvents)
        return eventRelay
    }

    /**
     * Disposing the subscription stops further view events from reaching this instance.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
