/*
 * Supplies a Retrofit callback for settings web service calls that logs failures under the
 * SettingWebResponse tag.
 */
package com.ixmevel.callevel.settings

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.logging.log.LogUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingWebResponse {

    /**
     * The getter builds a new callback object on every access.
     */
    internal val settingResponse: Callback<WebServiceResponse>
        get() = object : Callback<WebServiceResponse> {
            // Retrofit routes network and conversion errors here; HTTP error codes arrive in
            // onResponse instead.
            override fun onFailure(call: Call<WebServiceResponse>, error: Throwable) {
                LogUtil.e("SettingWebResponse", error)
            }

            override fun onResponse(call: Call<WebServiceResponse>, response: Response<WebServiceResponse>) {

            }
        }

}
