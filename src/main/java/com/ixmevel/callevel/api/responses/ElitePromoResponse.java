/*
 * Web service response for an elite promo request. It turns a numeric promoError value in the
 * response details into an ElitePromoErrorType and exposes that type's log and user messages, plus
 * a day count.
 */
package com.ixmevel.callevel.api.responses;

import android.content.Context;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.eliteSignup.ElitePromoErrorType;
import com.google.gson.annotations.SerializedName;

public class ElitePromoResponse extends WebServiceResponse {
    private ElitePromoErrorType elitePromoErrorType;

    /**
     * Gson leaves this at 0 when the key is missing.
     */
    @SerializedName("numDays")
    private int numDays;

    /**
     * Decodes promoError once and caches it; returns null when details or the key are absent.
     */
    public ElitePromoErrorType getElitePromoErrorType(){
        if (elitePromoErrorType == null && getDetails() != null && getDetails().has("promoError")) {
            elitePromoErrorType = ElitePromoErrorType.fromValue(getDetails().get("promoError").getAsInt());
        }
        return elitePromoErrorType;
    }

    /**
     * Both message getters require a decoded error type, since they call it directly.
     */
    public String getErrorLogMessage() {
        return getElitePromoErrorType().getLoggingMessage();
    }

    public String getErrorMessage(Context context) {
        return getElitePromoErrorType().getMessage(context);
    }

    public int getNumDays() {
        return numDays;
    }
}
