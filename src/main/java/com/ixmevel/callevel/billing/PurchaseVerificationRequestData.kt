/*
 * Holds the fields of a verification request and builds them in one of two ways. One factory works
 * from a store purchase, whose JSON is parsed for its token; the other serves a comp grant with no
 * purchase behind it. The getters return the constructor values unchanged.
 */
package com.ixmevel.callevel.billing


import com.ixmevel.callevel.billing.api.APurchase
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * platform defaults to "google", and neither factory overrides it.
 */
internal data class PurchaseVerificationRequestData(
        private val platform: String = "google",
        private val googleSubscriptionId: String,
        private val googleToken: String,
        private val purchaseChannel: String?,
        private val appsflyerId: String,
        private val advertisingId: String?) : IPurchaseVerificationRequestData {

    override fun getAdvertisingId() = advertisingId
    override fun getAppsflyerId() = appsflyerId
    override fun getPlatform() = platform
    override fun getGoogleSubscriptionId() = googleSubscriptionId
    override fun getGoogleToken() = googleToken
    override fun getPurchaseChannel() = purchaseChannel

    companion object {

        /**
         * Sets the subscription id, token and channel to empty strings rather than null, so every
         * request key except the optional ad id is still sent.
         */
        fun getCompRequestData(
            appsflyerId: String,
            advertisingId: String?
        ) : PurchaseVerificationRequestData {
            return PurchaseVerificationRequestData(
                googleSubscriptionId = "",
                googleToken = "",
                purchaseChannel = "",
                appsflyerId = appsflyerId,
                advertisingId = advertisingId
            )
        }

        /**
         * Reads the token from the purchase JSON before building anything and returns null when no
         * token is obtained. JSON parsing problems surface as exceptions thrown from this call.
         */
        fun getRequestData(purchaseData: APurchase,
                           appsflyerId: String,
                           advertisingId: String?,
                           purchaseChannel: String?): PurchaseVerificationRequestData? {
            val token = getTokenFromPurchaseData(purchaseData.purchaseData)

            return if (token == null) {
                null
            } else {
                PurchaseVerificationRequestData(
                        googleSubscriptionId = purchaseData.subscriptionId,
                        googleToken = token,
                        purchaseChannel = purchaseChannel,
                        appsflyerId = appsflyerId,
                        advertisingId = advertisingId
                )
            }
        }

        /**
         * Prefers a "token" field and falls back to "purchaseToken" otherwise, so
         * {"purchaseToken":"abc"} gives "abc". If neither key exists, the lookup yields null and
         * calling asString on it throws.
         */
        private fun getTokenFromPurchaseData(purchaseData: String): String? {
            val jsonObject = Gson().fromJson(purchaseData, JsonObject::class.java)
            val tokenElementKey = if (jsonObject.has("token")) "token" else "purchaseToken"
            return jsonObject[tokenElementKey].asString
        }

    }
}
