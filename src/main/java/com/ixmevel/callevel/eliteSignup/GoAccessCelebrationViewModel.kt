/*
 * Drives the celebration screen. bindToViewEvents subscribes to screen events and returns a relay
 * that sends loading and finish commands back. A Shown event logs a screen-view analytics event
 * tagged by the bypass-paywall flag. A CheckGoAccessStatus event runs the access grant on an IO
 * thread and reports the outcome on the main thread. All subscriptions share one
 * CompositeDisposable, which is disposed when the view model is cleared.
 */
package com.ixmevel.callevel.eliteSignup

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.settings.BypassPaywallSettingWrapper
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.util.GiveGoAccessUtilType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GoAccessCelebrationViewModel(
    private val goAccessUtil: GiveGoAccessUtilType,
    private val bypassPaywallSettingWrapper: BypassPaywallSettingWrapper,
    private val userSettings: UserSettings,
    private val eventLogger: EventLogger
): ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * ShowLoading is pushed as soon as the check is subscribed. Any error is turned into false, so
     * a failed grant ends in Finish instead of reaching the subscriber as an error.
     */
    private fun checkGoAccessStatus(relay: Relay<GoAccessCelebrationEvent.ViewModel>){
        disposables.add(
            goAccessUtil.giveGoAccess(userSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { false }
                .doOnSubscribe {relay.accept(GoAccessCelebrationEvent.ViewModel.ShowLoading)}
                .doOnError { LogUtil.d("GoAccessGrantedActivityViewModel", it.message)}
                .subscribe( { goAccess ->
                    if(goAccess){
                        // A true result logs the redemption event and only hides loading; a false
                        // result tells the screen to finish.
                        logCompEvent()
                        relay.accept(GoAccessCelebrationEvent.ViewModel.HideLoading)
                    } else {
                        relay.accept(GoAccessCelebrationEvent.ViewModel.Finish)
                    }
                })
        )
    }

    /**
     * A set bypass flag counts as a new user; the deep link handler sets this flag before the
     * screen opens.
     */
    private fun isNewUser(): Boolean{
        return bypassPaywallSettingWrapper.bypassPaywall
    }

    private fun logCompEvent(){
        val event = ActionEventNameAndProperties.FreeCallevelGoRaceRosterOfferRedeemed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logViewEvent(){
        val event = when(isNewUser()){
            true -> ViewEventNameAndProperties.CallevelGoRaceRosterCompScreenViewed("New User")
            false -> ViewEventNameAndProperties.CallevelGoRaceRosterCompScreenViewed("Existing User")
        }
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun processViewEvent(view: GoAccessCelebrationEvent.View, relay: Relay<GoAccessCelebrationEvent.ViewModel>){
        when(view){
            GoAccessCelebrationEvent.View.Shown -> {
                logViewEvent()
            }
            GoAccessCelebrationEvent.View.CheckGoAccessStatus -> {
                checkGoAccessStatus(relay)
            }
        }
    }

    fun bindToViewEvents(viewEvents: Observable<GoAccessCelebrationEvent.View>): Observable<GoAccessCelebrationEvent.ViewModel> {
        // PublishRelay keeps no past values, so the caller must subscribe to the returned
        // observable before view events arrive, or commands such as ShowLoading are lost.
        val relay = PublishRelay.create<GoAccessCelebrationEvent.ViewModel>()

        disposables.add(viewEvents.subscribe(
            {
               processViewEvent(it, relay)
            },
            {
                LogUtil.e("GoAccessGrantedActivityViewModel", "Error in view event subscription", it )
            }
        ))
        return relay
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing ends the view-event subscription and any access check still in flight.
        disposables.dispose()
    }
}
