/*
 * Reads the product and subscription status from a JSON object under a fixed serialized key,
 * recomputing both on every access.
 */
package com.ixmevel.callevel.web.retrofit

import com.ixmevel.callevel.billing.SubscriptionStatusResponse
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class PurchaseVerificationResponse(
    @SerializedName("ASICS.Callevel")
    val data: JsonObject? = null
) : WebServiceResponse() {

    val product: String?
        get() = data?.get("product")?.asString

    /**
     * A null data object or a missing status key yields null before fromServerValue runs.
     */
    val status: SubscriptionStatusResponse?
        get() = data?.get("status")?.let { s -> SubscriptionStatusResponse.fromServerValue(s.asString) }

    fun isValid(): Boolean {
        // Needs both fields present and a Success result.
        return status != null && product != null && webServiceResult == WebServiceResult.Success
    }
}
