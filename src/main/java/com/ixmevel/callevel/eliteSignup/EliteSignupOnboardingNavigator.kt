/*
 * Connects Elite signup navigation to the onboarding flow and registers itself as the current
 * onboarding state when constructed. Finishing and skipping both emit OnboardingNavComplete
 * through the emitter captured by the last navEvents subscription. Back presses go straight to the
 * holder. Events sent before anyone subscribes are dropped.
 */
package com.ixmevel.callevel.eliteSignup

import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder

import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

internal class EliteSignupOnboardingNavigator(
    private val onboardingStateHolder: OnboardingStateHolder,
    private val navigatorHolder: EliteSignupNavigator.Holder
) : EliteSignupNavigator, OnboardingNavState {

    /**
     * Null until navEvents is subscribed; each new subscription replaces the previous emitter.
     */
    private var navEmitter: Emitter<OnboardingNavEvent>? = null

    init {
        onboardingStateHolder.markCurrentOnboardingState(this)
    }

    override fun navigateAway() {
        processNavEvent()
    }

    override fun onBackPressed() {
        navigatorHolder.goBack()
    }

    override fun onSkipPressed() {
        processNavEvent()
    }

    private fun processNavEvent() {
        navEmitter?.onNext(OnboardingNavComplete)
    }

    /**
     * Every access creates a new Observable that never completes, and subscribing to it overwrites
     * navEmitter.
     */
    override val navEvents: Observable<OnboardingNavEvent>
        get() = Observable.create { emitter: ObservableEmitter<OnboardingNavEvent> ->
            this.navEmitter = emitter
        }

    override val requiresToolbar: Boolean
        get() = false
}
