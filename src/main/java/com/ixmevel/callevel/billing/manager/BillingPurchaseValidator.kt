/*
 * Contract for verifying purchases with the server: a store purchase or a comp grant is sent for
 * verification, and the response is then checked by processServerSidePurchaseVerificationResponse.
 * setChannel supplies the channel used by later verifyPurchase requests.
 */
package com.ixmevel.callevel.billing.manager


import com.ixmevel.callevel.billing.api.APurchase
import com.ixmevel.callevel.billing.client.model.PlayStorePurchaseData
import com.ixmevel.callevel.api.responses.PurchaseVerificationResponse
import io.reactivex.Completable
import io.reactivex.Single

interface BillingPurchaseValidator {
    fun processServerSidePurchaseVerificationResponse(
            purchaseVerificationResponse: PurchaseVerificationResponse
    ): Completable

    fun attemptServerSidePurchaseVerification(
        unprocessedPlayStorePurchase: PlayStorePurchaseData
    ): Single<Pair<PurchaseVerificationResponse, PlayStorePurchaseData>>

    fun setChannel(channel: String?)
    fun verifyPurchase(purchase: APurchase): Single<PurchaseVerificationResponse>
    fun verifyCompPurchase() : Single<PurchaseVerificationResponse>
}
