/*
 * Turns verification request data into the immutable string map sent as request fields.
 */
package com.ixmevel.callevel.billing

import com.google.common.collect.ImmutableMap

internal data class PurchaseVerificationRequest(
    private val data : IPurchaseVerificationRequestData) {

    /**
     * A null channel is sent as an empty "pchannel", while a null advertising id leaves out
     * "advertisingID". The map therefore has five keys, or six when an ad id exists.
     */
    fun requestFieldMap(): ImmutableMap<String, String> {
        val map = mutableMapOf(
            "platform" to data.getPlatform(),
            "googleSubscriptionId" to data.getGoogleSubscriptionId(),
            "googleToken" to data.getGoogleToken(),
            "pchannel" to (data.getPurchaseChannel() ?: ""),
            "appsflyerID" to data.getAppsflyerId()
        )
        data.getAdvertisingId()?.let {
            map["advertisingID"] = it
        }

        return ImmutableMap.copyOf(map)
    }
}
