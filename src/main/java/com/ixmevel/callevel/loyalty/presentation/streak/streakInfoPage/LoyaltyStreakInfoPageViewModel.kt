/*
 * Drives the streak info page by subscribing to the view's event stream once bound. Each event
 * stores a UTM-tagged call-to-action link, logs an analytics view or click, or pushes a navigation
 * event back through a relay. The link must arrive with Created before a CTA click, because a
 * click reads the stored link and emits nothing while it is null. Subscriptions last until the
 * view model is cleared.
 */
package com.ixmevel.callevel.loyalty.presentation.streak.streakInfoPage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.api.sso.SsoAuthUrlProvider
import com.ixmevel.callevel.core.io.DispatcherProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.utils.LoyaltyUtmCampaign
import com.ixmevel.callevel.loyalty.utils.LoyaltyUtmContent
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class LoyaltyStreakInfoPageViewModel (
    private val dispatcherProvider: DispatcherProvider,
    private val ssoAuthUrlProvider: SsoAuthUrlProvider,
    private val eventLogger: EventLogger,
) : ViewModel()
{
    /**
     * Holds the view-event subscriptions; cleared in onCleared so the view stream stops reaching
     * this model.
     */
    private val disposables = CompositeDisposable()
    /**
     * Hot relay with no replay: events accepted before the view subscribes to the returned stream
     * are dropped.
     */
    private val eventRelay = PublishRelay.create<LoyaltyStreakInfoPageViewModelEvent>()

    /**
     * Stays null until Created carries a non-null link; a later Created with null keeps the
     * earlier value.
     */
    var ctaUrl: String? = null

    private fun loadStreakInfo(ctaUrl: String?) {
        // Tag the link with info-page UTM content and the streak campaign
        ctaUrl?.let {
            // The campaign replacement runs on the link already tagged with info-page content.
            this.ctaUrl = LoyaltyUtmCampaign.replaceUtmCampaign(
                LoyaltyUtmContent.addUtmContent(it, LoyaltyUtmContent.InfoPage),
                LoyaltyUtmCampaign.Streak
            )
        }
    }

    private fun logButtonClickEvent(buttonType: LoyaltyStreakInfoPageButtonType) {
        val nameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.OneasicsStreakInformationScreenButtonPressed(buttonType.buttonType)
        eventLogger.logEventExternal(nameAndProperties.getName(), nameAndProperties.getProperties())
    }

    private fun onCtaClicked() {
        logButtonClickEvent(LoyaltyStreakInfoPageButtonType.CtaButton)
        // Runs on the IO dispatcher, so RedirectToWeb reaches subscribers on that thread unless
        // they switch schedulers.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // The link is read when the coroutine runs; if it is null the coroutine ends without
            // emitting, though the click was already logged.
            eventRelay.accept(ssoAuthUrlProvider.getSsoAuthUrlSuspend(ctaUrl ?: return@launch).let {
                LoyaltyStreakInfoPageViewModelEvent.RedirectToWeb(it)
            })
        }
    }

    private fun onFirstDayOfSWeekCellClicked() {
        logButtonClickEvent(LoyaltyStreakInfoPageButtonType.FirstDayOfWeekCell)
        eventRelay.accept(LoyaltyStreakInfoPageViewModelEvent.NavigateToFirstDayOfWeekSettings)
    }

    private fun onScreenViewed()
    {
        val nameAndProperties: EventNameAndProperties = ViewEventNameAndProperties.OneasicsStreakInformationScreenViewed()
        eventLogger.logEventExternal(nameAndProperties.getName(), nameAndProperties.getProperties())
    }

    private fun processViewEvent(event: LoyaltyStreakInfoPageViewEvent) {
        when (event) {
            is LoyaltyStreakInfoPageViewEvent.Created -> {
                loadStreakInfo(event.ctaUrl)
            }
            is LoyaltyStreakInfoPageViewEvent.Resumed -> {
                onScreenViewed()
            }
            is LoyaltyStreakInfoPageViewEvent.OnCtaClicked -> {
                onCtaClicked()
            }
            is LoyaltyStreakInfoPageViewEvent.OnFirstDayOfSWeekCellClicked -> {
                onFirstDayOfSWeekCellClicked()
            }
        }
    }

    private fun subscribeToViewEvents(viewEvents: Observable<LoyaltyStreakInfoPageViewEvent>)
    {
        disposables.add(viewEvents.subscribe(
            { processViewEvent(it) },
            { this.logE("Error in view event subscription", it) }
        ))
    }

    /**
     * Each call adds another subscription; all of them stay active until onCleared.
     */
    fun bindToViewEvents(viewEvents: Observable<LoyaltyStreakInfoPageViewEvent>): Observable<LoyaltyStreakInfoPageViewModelEvent>
    {
        subscribeToViewEvents(viewEvents)
        return eventRelay
    }

    override fun onCleared()
    {
        super.onCleared()
        disposables.clear()
    }
}
