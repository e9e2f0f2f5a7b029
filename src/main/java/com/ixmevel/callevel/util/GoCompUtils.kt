/*
 * Requests a Go trial from the web service and, when the response reports a new comp, marks the
 * user as Elite and turns promotions off. The confirmation helpers read a one-shot intent extra
 * and show the redemption dialog through the given builder.
 */
package com.ixmevel.callevel.util

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import io.reactivex.Single

class GoCompUtils(private val rkWebService: RKWebService) : GoCompUtilsType {
    override fun giveGoTrial(rkPreferenceManager: RKPreferenceManager): Single<Boolean> {
        // Taken before the request is sent, so that a comp which started earlier than this call is
        // not counted as new.
        val requestStartTime = System.currentTimeMillis()
        return rkWebService.giveGoTrial().map {
            extractCompFlagFromResponse(it, requestStartTime)
        }.doOnSuccess { wasNewlyComped ->
            if (wasNewlyComped) {
                rkPreferenceManager.setHasElite(true)
                rkPreferenceManager.displayPromotions = false
            }
        }
    }

    override fun shouldShowConfirmation(intent: Intent?): Boolean {
        return if (intent != null && intent.hasExtra("show_go_comp_confirmation")) {
            val shouldShow =
                intent.getBooleanExtra("show_go_comp_confirmation", false)
            // Removing the extra means later calls with the same intent return false.
            intent.removeExtra("show_go_comp_confirmation")
            shouldShow
        } else {
            false
        }
    }

    override fun showConfirmation(builder: RKAlertDialogBuilder) {
        builder.setView(R.layout.asics_go_redemption_dialog)
            .setPositiveButton(R.id.go_comp_cta)
            .setWindowMargin(80)
            .create()
            .show()
    }

    /**
     * The result is true only if wasComped is true and the comp started after the request did. A
     * missing details object or flag gives false. A missing startTimeMs counts as Long.MAX_VALUE,
     * so the flag alone decides. For example, a request at 1000 with startTimeMs 900 gives false.
     */
    private fun extractCompFlagFromResponse(response: WebServiceResponse, requestStartTime: Long): Boolean {
        var goCompSuccessful = false

        response.details?.let { details ->
            if (details.has("wasComped")) {
                goCompSuccessful = details.get("wasComped").asBoolean
                if (goCompSuccessful) {
                    val startTimeMs = if (details.has("startTimeMs")) {
                        details.get("startTimeMs").asLong
                    } else {
                        Long.MAX_VALUE
                    }
                    goCompSuccessful = requestStartTime < startTimeMs
                }
            }
        }

        return goCompSuccessful
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): GoCompUtilsType =
            GoCompUtils(WebServiceFactory.getRKWebService(context.applicationContext))
    }
}
