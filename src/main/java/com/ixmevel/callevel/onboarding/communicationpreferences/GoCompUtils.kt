/*
 * Asks the onboarding service for a trial, reduces the reply to a single true-or-false answer, and
 * marks the user as elite in preferences when the answer is true. It also reads a one-time boolean
 * extra from an Intent and shows a confirmation dialog from a supplied builder. Its only state is
 * the injected OnboardingApi.
 */
package com.ixmevel.callevel.onboarding.communicationpreferences

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.onboarding.R
import com.ixmevel.callevel.onboarding.api.OnboardingApi
import com.ixmevel.callevel.onboarding.api.OnboardingApiFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.RKAlertDialogBuilder

import io.reactivex.Single

class GoCompUtils(private val onboardingApi: OnboardingApi) : GoCompUtilsType {
    companion object {
        /**
         * Factory method to create a real instance of this class with appropriately-initialized dependencies.
         */
        fun newInstance(context: Context) : GoCompUtilsType {
            return GoCompUtils(
                OnboardingApiFactory.getOnboardingApi(context.applicationContext)
            )
        }
    }

    /**
     * Returns true only when details holds wasComped true and the call began before startTimeMs; a
     * missing startTimeMs counts as Long.MAX_VALUE, so it passes. For example, a call at 1000 with
     * startTimeMs 900 gives false, because the award began before this call.
     */
    private fun extractCompFlagFromResponse(response: WebServiceResponse, lastTimeCalled: Long): Boolean {
        var result = false
        response.details?.let { details ->
            if (details.has("wasComped")) {
                val wasComped = details.get("wasComped").asBoolean
                if (wasComped) {
                    val awardedAtTimestamp: Long =
                        if (details.has("startTimeMs")) details.get("startTimeMs")
                            .asLong
                        else Long.MAX_VALUE

                    result = lastTimeCalled < awardedAtTimestamp
                } else result = wasComped
            }
        }
        return result
    }

    /**
     * Calls the onboarding service, and returns true for new comps (that have not been previously awarded.)
     */
    override fun giveGoTrial(rkPreferenceManager: RKPreferenceManager): Single<Boolean> {
        // Taken before the request is made, so it can be compared with the startTimeMs in the
        // reply.
        val lastTimeCalled = System.currentTimeMillis()

        return onboardingApi.giveGoTrial()
            .map { extractCompFlagFromResponse(it, lastTimeCalled) }
            .doOnSuccess {
                // Only a true result writes the preference; a false result leaves the stored elite
                // flag as it was.
                if (it) {
                    rkPreferenceManager.setHasElite(true)
                }
            }
    }

    override fun shouldShowConfirmation(intent: Intent?): Boolean {
        var shouldShow = false
        intent?.let {
            if (it.hasExtra("show_go_comp_confirmation")) {
                shouldShow = it.getBooleanExtra("show_go_comp_confirmation", false)
                // Removed after reading, so a second call on the same Intent returns false.
                it.removeExtra("show_go_comp_confirmation")
            }
        }
        return shouldShow
    }

    /**
     * Needs a builder whose setView, setPositiveButton and setWindowMargin can be chained before
     * create and show.
     */
    override fun showConfirmation(builder: RKAlertDialogBuilder) {
        builder.setView(R.layout.asics_go_redemption_dialog)
                .setPositiveButton(R.id.go_comp_cta)
                .setWindowMargin(80)
                .create()
                .show()
    }
}
