/*
 * Response body that adds one integer flag, hasThirdParty, to the common web service result
 * fields, filled through its setter.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;

public class HasThirdPartyResponse extends WebServiceResponse {
    private int hasThirdParty;


    public int getHasThirdParty() {
        return hasThirdParty;
    }

    public void setHasThirdParty(int showFeature) {
        this.hasThirdParty = showFeature;
    }
}
