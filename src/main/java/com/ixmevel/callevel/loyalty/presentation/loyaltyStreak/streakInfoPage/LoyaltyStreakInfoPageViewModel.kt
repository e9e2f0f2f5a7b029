/*
 * Turns view events into analytics logging and outgoing navigation events for the streak info
 * page. The view passes its event stream to bindToViewEvents, which subscribes processViewEvent to
 * it and returns the relay that carries RedirectToWeb and NavigateToFirstDayOfWeekSettings back.
 * Created must arrive before OnCtaClicked, because the click reads the ctaUrl that Created sets;
 * without it the click is logged but nothing is emitted. Subscriptions are held in disposables
 * until onCleared.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.api.sso.SsoAuthUrlProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.training.coroutines.DispatchProvider
import com.ixmevel.callevel.loyalty.utils.LoyaltyUtmCampaign
import com.ixmevel.callevel.loyalty.utils.LoyaltyUtmContent
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class LoyaltyStreakInfoPageViewModel(
    private val dispatchProvider: DispatchProvider,
    private val ssoAuthUrlProvider: SsoAuthUrlProvider,
    private val eventLogger: EventLogger,
): ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Holds the CTA link after UTM content and campaign are applied. It stays null if Created
     * carried null, and any later non-null Created overwrites it.
     */
    var ctaUrl: String? = null

    /**
     * PublishRelay keeps no history, so events accepted before the view subscribes to the returned
     * observable are lost.
     */
    private val eventRelay: PublishRelay<LoyaltyStreakInfoPageViewModelEvent> = PublishRelay.create()

    private fun loadStreakInfo(ctaUrl: String?) {
        if (ctaUrl != null) {
            this.ctaUrl = LoyaltyUtmCampaign.replaceUtmCampaign(
                LoyaltyUtmContent.addUtmContent(ctaUrl, LoyaltyUtmContent.InfoPage),
                LoyaltyUtmCampaign.Streak
            )
        }
    }

    private fun logButtonClickEvent(
        buttonType: LoyaltyStreakInfoPageButtonType
    ) {
        val eventWithProperties: EventNameAndProperties =
            ActionEventNameAndProperties.OneasicsStreakInformationScreenButtonPressed(buttonType.buttonType)
        eventLogger.logEventExternal(
            eventWithProperties.name,
            eventWithProperties.properties
        )
    }

    private fun onCtaClicked() {
        logButtonClickEvent(LoyaltyStreakInfoPageButtonType.CtaButton)
        // Resolving the SSO URL suspends, so it runs on the IO dispatcher. The click is logged
        // before this, even when no URL is set.
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            // Copied to a local so the null check and the call use the same value.
            val url = ctaUrl
            if (url != null) {
                val authUrl = ssoAuthUrlProvider.getSsoAuthUrlSuspend(url)
                // Accepted on the IO dispatcher, so observers receive this event on that thread
                // unless they switch threads.
                eventRelay.accept(LoyaltyStreakInfoPageViewModelEvent.RedirectToWeb(authUrl))
            }
        }
    }

    private fun onFirstDayOfSWeekCellClicked() {
        logButtonClickEvent(LoyaltyStreakInfoPageButtonType.FirstDayOfWeekCell)
        eventRelay.accept(LoyaltyStreakInfoPageViewModelEvent.NavigateToFirstDayOfWeekSettings)
    }

    private fun onScreenViewed() {
        val eventWithProperties: EventNameAndProperties =
            ViewEventNameAndProperties.OneasicsStreakInformationScreenViewed()
        eventLogger.logEventExternal(eventWithProperties.name, eventWithProperties.properties)
    }

    private fun processViewEvent(event: LoyaltyStreakInfoPageViewEvent) {
        when (event) {
            is LoyaltyStreakInfoPageViewEvent.Created -> loadStreakInfo(event.ctaUrl)
            is LoyaltyStreakInfoPageViewEvent.Resumed -> onScreenViewed()
            is LoyaltyStreakInfoPageViewEvent.OnCtaClicked -> onCtaClicked()
            is LoyaltyStreakInfoPageViewEvent.OnFirstDayOfSWeekCellClicked -> onFirstDayOfSWeekCellClicked()
        }
    }
    
    private fun subscribeToViewEvents(viewEvents: Observable<LoyaltyStreakInfoPageViewEvent>) {
        // The error handler only logs. After an error the stream ends, and later view events are
        // no longer processed.
        disposables.add(viewEvents
            .subscribe(
                { processViewEvent(it) },
                { logE(this, "Error in view event subscription", it) }
            ))
    }

    fun bindToViewEvents(viewEvents: Observable<LoyaltyStreakInfoPageViewEvent>): Observable<LoyaltyStreakInfoPageViewModelEvent> {
        // Each call adds another subscription, so binding twice would process every view event
        // twice.
        subscribeToViewEvents(viewEvents)
        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes all view-event subscriptions, so event handling stops once the view model is
        // cleared.
        disposables.clear()
    }
}
