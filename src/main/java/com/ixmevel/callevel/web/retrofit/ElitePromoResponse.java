/*
 * Response to an elite promotion request, carrying the numDays value and an error type decoded on
 * demand. The error type comes from the promoError entry of the inherited details object, is read
 * on first request and is then cached. Both message getters go through that lookup.
 */
package com.ixmevel.callevel.web.retrofit;

import android.content.Context;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.eliteSignup.ElitePromoErrorType;
import com.google.gson.annotations.SerializedName;

public class ElitePromoResponse extends WebServiceResponse {

    @SerializedName("numDays")
    private int numDays;

    /**
     * Stays null while the details lack promoError, so each call to the getter retries the lookup
     * until it finds a value.
     */
    private ElitePromoErrorType elitePromoErrorType;

    public ElitePromoResponse(int numDays) {
        super();
        this.numDays = numDays;
    }

    public ElitePromoErrorType getElitePromoErrorType() {
        if (elitePromoErrorType == null && getDetails() != null && getDetails().has("promoError")) {
            elitePromoErrorType = ElitePromoErrorType.fromValue(getDetails().get("promoError").getAsInt());
        }
        return elitePromoErrorType;
    }

    /**
     * Throws NullPointerException when getElitePromoErrorType returns null, so call it only for
     * responses whose details carry a known promoError.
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

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }
}
