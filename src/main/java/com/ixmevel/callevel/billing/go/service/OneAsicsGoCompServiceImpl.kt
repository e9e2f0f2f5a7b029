/*
 * Decides whether to show the go comp screen. A comp already pending in settings is shown straight
 * away. Otherwise, when there is no go subscription, the comp is fetched from the provider and
 * shown on the main thread. The fetch subscription is added to the caller's AutoDisposable, and
 * the intent argument is not read.
 */
package com.ixmevel.callevel.billing.go.service

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.billing.api.BillingApiFactory
import com.ixmevel.callevel.billing.go.OneAsicsGoCompActivity
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.preference.go.GoAccessSettings

import io.reactivex.android.schedulers.AndroidSchedulers

class OneAsicsGoCompServiceImpl(
    private val goSettings: GoAccessSettings
) : OneAsicsGoCompService {

    /**
     * Invalid and Unlimited durations show nothing; any other duration launches
     * OneAsicsGoCompActivity with that duration.
     */
    private fun processCompResult(duration: FreeGoDurationType, context: Context) {
        when (duration) {
            is FreeGoDurationType.Invalid -> {}
            is FreeGoDurationType.Unlimited -> {}
            else -> {
                context.startActivity(
                    OneAsicsGoCompActivity.newInstance(
                        context,
                        duration
                    )
                )
            }
        }
    }

    override fun checkGoComp(context: Context, intent: Intent?, autoDisposable: AutoDisposable) {
        // A pending comp screen takes priority over a network check; with a subscription and
        // nothing pending, nothing happens.
        if (goSettings.shouldShowCompScreen()) {
            processCompResult(FreeGoDurationType.fromCompDays(goSettings.compLength), context)
        } else if (!goSettings.hasGoSubscription) {
            //go to provider
            BillingApiFactory.getOneAsicsGoCompProvider(context)
                .getOneAsicsGoComp()
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    it.wasComped
                }
                .map {
                    FreeGoDurationType.fromCompDays(it.compLength)
                }
                .subscribe({
                    processCompResult(it, context)
                }, {
                    // Errors are only logged; no screen is shown.
                    logD("Error getting OneAsicsGoComp: $it")
                }).addTo(autoDisposable)
        }
    }
}
