/*
 * Turns the distance answer into a destination and logs each answer. Elite users who report more
 * than three miles go to the start screen and may also go to goals onboarding. Non-elite users on
 * that answer see the upsell, and skip follows that same path. All shorter answers go to the
 * running-pack intro.
 */
package com.ixmevel.callevel.onboarding.distancecheck

import android.content.Context
import com.ixmevel.callevel.abtesting.ABTestHolder
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.onboarding.OnboardingQuestionLayoutLogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager

class OnboardingDistanceCheckPresenter(private val view: OnboardingDistanceCheckActivityContract.View,
                                       private val rkPreferenceManager: RKPreferenceManager,
                                       eventLogger: EventLogger) : OnboardingDistanceCheckActivityContract.Presenter {
    private val viewName = "app.onboarding.assessment"
    private val eventNameIdentifier = "longest-run"

    private val logUtil = OnboardingQuestionLayoutLogUtil(viewName, eventLogger)

    override fun logNavigationEvent(buttonIdentifier: String, analyticsIntent: String, eventIdentifier: String) {
        // The view event is logged under the fixed name "longest-run" with the tapped answer's
        // event identifier, and the navigation event follows it.
        logUtil.logViewEvent(eventIdentifier, eventNameIdentifier)
        logUtil.logNavigationButtonEvent(buttonIdentifier, analyticsIntent, eventIdentifier)
    }

    override fun moreThanThreeMilesTapped() {
        if(rkPreferenceManager.hasElite()) {
            // The start screen is launched before the goals callback is handed over, so any goals
            // screen that the callback opens starts after it.
            view.proceedToStartScreen()
            ABTestHolder.processGoalsOnboardingExposure {
                view.proceedToGoalsOnboarding()
            }
        } else {
            view.proceedToEliteSignupUpsell()
        }
    }

    override fun lessThanThreeMilesTapped() {
        view.proceedToRunningPackIntro()
    }

    /**
     * Skipping is treated exactly like answering more than three miles, including the elite check.
     */
    override fun skipTapped() {
        moreThanThreeMilesTapped()
    }

    companion object {
        fun newInstance(view: OnboardingDistanceCheckActivityContract.View, context: Context): OnboardingDistanceCheckActivityContract.Presenter {
            return OnboardingDistanceCheckPresenter(view, RKPreferenceManager.getInstance(context.applicationContext), EventLogger.getInstance(context.applicationContext))
        }
    }
}
