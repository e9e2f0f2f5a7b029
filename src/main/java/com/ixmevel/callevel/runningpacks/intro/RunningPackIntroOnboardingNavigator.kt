/*
 * Routes intro outcomes during onboarding by emitting navigation events to the subscriber of
 * navEvents. initialize registers this object as the current onboarding state, and acceptance also
 * marks that the user should default to MF5K. Every outcome then either completes onboarding, when
 * the user is already comped, or moves forward to the elite signup screen. The signup screen's
 * post-purchase redirect depends on whether the user accepted.
 */
package com.ixmevel.callevel.runningpacks.intro

import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavForward
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder
import io.reactivex.Emitter
import io.reactivex.Observable

class RunningPackIntroOnboardingNavigator(private val onboardingStateHolder: OnboardingStateHolder) : RunningPackIntroContract.Navigator, OnboardingNavState {
    /**
     * Each access builds a new Observable, and each subscription overwrites navEmitter, so only
     * the latest subscriber receives events. Events sent before any subscription are dropped.
     */
    override val navEvents: Observable<OnboardingNavEvent>
        get() = Observable.create { emitter -> navEmitter = emitter }
    override val name: String = "Onboarding"
    override val requiresToolbar: Boolean = false

    private var navEmitter: Emitter<OnboardingNavEvent>? = null

    override fun initialize() {
        onboardingStateHolder.markCurrentOnboardingState(this)
    }

    override fun onPackEnrollmentAccepted() {
        onboardingStateHolder.markUserShouldDefaultToMF5K()
        navigateForward(true)
    }

    override fun onPackEnrollmentRejected() {
        navigateForward(false)
    }

    override fun onPackFetchError() {
        navigateForward(false)
    }

    private fun navigateForward(isSignUpToMyFirst5K: Boolean) {
        // For example, rejecting while not comped leads to signup with a redirect to the new user
        // start screen instead of the MF5K one.
        if (onboardingStateHolder.comped) {
            //Already comped, nothing to check, let's complete.
            navEmitter?.onNext(OnboardingNavComplete)
        } else {
            //Not comped lets check entitlement.
            val navDirections = RunningPackIntroFragmentDirections
                .actionRunningPackIntroFragmentToEliteSignupFragment(PurchaseChannel.NEW_USER_ONBOARDING)
                .setRedirectAfterPurchase(
                    if (isSignUpToMyFirst5K) {
                        PostEliteSignupPage.MY_FIRST_5K_START_SCREEN
                    } else {
                        PostEliteSignupPage.NEW_USER_START_SCREEN
                    }
                )
            navEmitter?.onNext(OnboardingNavForward(navDirections))
        }
    }

}
