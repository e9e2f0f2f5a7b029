/*
 * Reads a verify-purchase reply whose payload is an optional JSON object; product and status are
 * getters recomputed from it on each access.
 */
package com.ixmevel.callevel.api.responses

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.billing.SubscriptionStatusResponse
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The response from the verify purchase endpoint.
 */
class PurchaseVerificationResponse(
    @SerializedName("ASICS.Callevel") private val data: JsonObject? = null
) : WebServiceResponse() {
    val product: String?
        get() = data?.get("product")?.asString

    /**
     * Null when the payload or its status field is missing; otherwise the string goes through
     * SubscriptionStatusResponse.fromServerValue.
     */
    val status: SubscriptionStatusResponse?
        get() = data?.get("status")?.let { SubscriptionStatusResponse.fromServerValue(it.asString) }

    /**
     * A missing payload makes both getters null, so this is false whatever the web service result
     * was.
     */
    val isValid: Boolean
        get() = status != null &&
            product != null &&
            webServiceResult == WebServiceResult.Success
}
