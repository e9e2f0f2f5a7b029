/*
 * Sends purchase verification requests to the billing server and turns its answers into success or
 * failure. Request data combines the attribution UID and the stored Google ad id with, for store
 * purchases only, the channel last passed to setChannel. The request is then sent through
 * BillingApi on the IO scheduler. attemptServerSidePurchaseVerification wraps verifyPurchase and
 * pairs each response with its PlayStorePurchaseData.
 * processServerSidePurchaseVerificationResponse then maps an invalid response to a
 * RestorePurchaseException.
 */
package com.ixmevel.callevel.billing.manager




import com.ixmevel.callevel.billing.api.APurchase
import com.ixmevel.callevel.billing.manager.RestorePurchaseExceptionType
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.api.responses.PurchaseVerificationResponse
import com.ixmevel.callevel.billing.PurchaseVerificationRequest
import com.ixmevel.callevel.billing.PurchaseVerificationRequestData
import com.ixmevel.callevel.billing.api.BillingApi
import com.ixmevel.callevel.billing.client.model.PlayStorePurchaseData
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.services.AttributionTrackingService
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Builds verification requests from the current attribution UID, the stored ad id and the last
 * channel set, then sends them through BillingApi.
 */
internal class BillingPurchaseValidationManager(
    private val billingApi: BillingApi,
    private val attributionTrackingService: AttributionTrackingService,
    private val userSettings: UserSettings) : BillingPurchaseValidator {

    /**
     * Whatever value is held when verifyPurchase is called goes into that request, and it stays in
     * effect for later calls until replaced; comp requests ignore it.
     */
    private var channel: String? = null

    override fun setChannel(channel: String?) {
        this.channel = channel
    }

    fun getChannel(): String? {
        return channel
    }

    /**
     * Request data is built when this method is called, not on subscription. The UID, ad id and
     * channel are therefore read right away, and malformed purchase JSON throws here instead of
     * erroring the Single. A null result becomes an error Single.
     */
    override fun verifyPurchase(purchase: APurchase): Single<PurchaseVerificationResponse> {
        val requestData = PurchaseVerificationRequestData.getRequestData(purchase,
                attributionTrackingService.attributionUID(),
                userSettings.getString(RKPreferenceManager.GOOGLE_AD_ID),
                getChannel())

        return if (requestData != null) {
            billingApi.verifyPurchase(PurchaseVerificationRequest(requestData).requestFieldMap())
                    .subscribeOn(Schedulers.io())
        } else {
            Single.error(Exception("PurchaseVerificationRequestData is null."))
        }
    }

    override fun verifyCompPurchase() : Single<PurchaseVerificationResponse> {
        val requestData = PurchaseVerificationRequestData.getCompRequestData(
                attributionTrackingService.attributionUID(),
                userSettings.getString(RKPreferenceManager.GOOGLE_AD_ID))

        return billingApi.verifyPurchase(PurchaseVerificationRequest(requestData).requestFieldMap())
                .subscribeOn(Schedulers.io())
    }

    override fun processServerSidePurchaseVerificationResponse(
        purchaseVerificationResponse: PurchaseVerificationResponse
    ): Completable {
        // defer postpones reading isValid until subscription. An invalid response errors with
        // VERIFICATION_ERROR, and a valid one simply completes.
        return Completable.defer {
            // If successful, we have just verified that this purchase really happened and
            // created a row in the db (server-side) for this purchase. The call will error
            // if it's already in use by another account (due to the unique constraint).
            if (!purchaseVerificationResponse.isValid) {
                Completable.error(
                    BillingContract.Exception.RestorePurchaseException(
                        RestorePurchaseExceptionType.VERIFICATION_ERROR
                    )
                )
            } else {
                Completable.complete()
            }
        }
    }

    override fun attemptServerSidePurchaseVerification(
        unprocessedPlayStorePurchase: PlayStorePurchaseData
    ): Single<Pair<PurchaseVerificationResponse, PlayStorePurchaseData>> {
        LogUtil.d(
            TAG,
            "Purchase data ${unprocessedPlayStorePurchase.purchaseData} not" +
                " found on device. Attempting server-side verification of purchase."
        )
        // The try covers only building the Single. It converts exceptions that verifyPurchase
        // throws synchronously, such as those from parsing purchaseData, into VERIFICATION_ERROR.
        // Errors the API call emits later pass through unchanged.
        return try {
            verifyPurchase(unprocessedPlayStorePurchase)
                .map { res -> Pair(res, unprocessedPlayStorePurchase) }
                .subscribeOn(Schedulers.io())
        } catch (e: Exception){
            LogUtil.d(TAG, "Error verifying purchase")
            Single.error(
                BillingContract.Exception.RestorePurchaseException(
                    RestorePurchaseExceptionType.VERIFICATION_ERROR
                )
            )
        }
    }

    companion object {
        private const val TAG = "BillingPurchaseValidationManager"
    }
}
