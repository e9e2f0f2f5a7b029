/*
 * Fetches the go comp result from the billing API only when no go subscription exists, and records
 * any granted comp in the go settings as a side effect of a successful fetch.
 */
package com.ixmevel.callevel.billing.go.service

import com.ixmevel.callevel.billing.api.BillingApi
import com.ixmevel.callevel.billing.api.OneAsicsGoComp
import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.preference.go.GoAccessSettings

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class OneAsicsGoCompProviderImpl(
    private val billingApi: BillingApi,
    private val goSettings: GoAccessSettings
) : OneAsicsGoCompProvider {

    /**
     * Only a comped result changes settings; its compLength is read as days and mapped to a
     * duration type first.
     */
    private fun compTrial(result: OneAsicsGoComp) {
        if (result.wasComped) {
            val type = FreeGoDurationType.fromCompDays(result.compLength)
            goSettings.goSubscriptionWasComped(type)
        }
    }

    override fun getOneAsicsGoComp(): Single<OneAsicsGoComp> {

        // With a subscription, the API is never called and settings are left unchanged.
        return if (goSettings.hasGoSubscription) {
            // if has subscription, return a result that was not comped
            Single.just(OneAsicsGoComp(false, 0))
        } else {
            // The request runs on the IO scheduler, and the comp is recorded before subscribers
            // receive the result.
            billingApi.getOneAsicsGoComp()
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .toSingle()
                .doOnSuccess {
                    compTrial(it)
                }
        }
    }
}
