/*
 * Decides where onboarding continues after the user confirms communication preferences, using the
 * stored language and elite status and the comp flag from `goCompUtils`. `checkGoCompStatus`
 * either finishes at once or requests a Go trial. `onPreferencesConfirmed` picks exactly one of
 * three view navigations.
 */
package com.ixmevel.callevel.onboarding.communicationpreferences

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.util.GoCompUtils
import com.ixmevel.callevel.util.GoCompUtilsType
import com.ixmevel.callevel.web.retrofit.RKWebClient
import rx.Completable

class OnboardingCommunicationPreferencesPresenter(private val view: OnboardingCommunicationPreferencesActivityContract.View,
                                                  private val webClient: RKWebClient,
                                                  private val goCompUtils: GoCompUtilsType,
                                                  private val rkPreferenceManager: RKPreferenceManager) : OnboardingCommunicationPreferencesActivityContract.Presenter {

    /**
     * Users who already have elite complete immediately with no web call. Everyone else gets the
     * trial request, turned into a Completable so that callers see only success or error.
     */
    override fun checkGoCompStatus(): Completable {
        return if (rkPreferenceManager.hasElite()) {
            Completable.complete()
        } else {
            goCompUtils.giveGoTrial(webClient, rkPreferenceManager).toCompletable()
        }
    }

    /**
     * The English check comes first, so English users reach the questions whatever their comp
     * state. Only non-English users branch on `comped`. In the last branch `comped` is true, so
     * the start screen always receives true here.
     */
    override fun onPreferencesConfirmed() {
        if (rkPreferenceManager.isEnglish) {
            view.navigateToOnboardingQuestions(goCompUtils.comped)
        } else if (!goCompUtils.comped) {
            view.navigateToEliteUpsell()
        } else {
            view.navigateToStartScreen(goCompUtils.comped)
        }
    }

    companion object {
        /**
         * The web client and preference manager are built from the application context, not from
         * the context passed in.
         */
        fun newInstance(view: OnboardingCommunicationPreferencesActivityContract.View, context: Context): OnboardingCommunicationPreferencesActivityContract.Presenter {
            return OnboardingCommunicationPreferencesPresenter(view, RKWebClient(context.applicationContext), GoCompUtils.newInstance(), RKPreferenceManager.getInstance(context.applicationContext))
        }
    }

}
