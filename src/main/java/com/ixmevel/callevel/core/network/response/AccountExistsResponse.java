/*
 * Web service response carrying one boolean, which Gson reads from the accountExists key; it stays
 * false when the key is absent.
 */
package com.ixmevel.callevel.core.network.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("SpellCheckingInspection")
public class AccountExistsResponse extends WebServiceResponse {

    @SerializedName("accountExists")
    private boolean accountExists;

    public boolean isAccountExists() {
        return accountExists;
    }
}
