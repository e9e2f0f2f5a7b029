/*
 * Runs a user settings sync through a SettingsWebClient and forwards rejected replies to an
 * InvalidAuthenticationHandler. syncUserSettings hands the stored callback to setUserSettings, and
 * onResponse then checks both the HTTP status and the body's webServiceResult. create wires in a
 * SettingsWebClient built from the application context.
 */
package com.ixmevel.callevel.settings.data.api

import com.ixmevel.callevel.settings.ManageSettingsInterface
import com.ixmevel.callevel.settings.SettingsWebClient
import com.ixmevel.callevel.settings.SettingsContract
import com.ixmevel.callevel.settings.data.api.InvalidAuthenticationHandler
import android.content.Context
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.logging.log.logE

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ManageUserSettings internal constructor(
    private val settingsWebClient: SettingsContract.SettingsWebClient,
    private val invalidAuthHandler: InvalidAuthenticationHandler
) : ManageSettingsInterface {

    /**
     * Each access builds a new anonymous callback, so syncCallback keeps the one taken at
     * construction.
     */
    override val settingResponse: Callback<WebServiceResponse>
        get() = object : Callback<WebServiceResponse> {
            // Transport failures are only logged; they never reach the invalid authentication
            // handler.
            override fun onFailure(call: Call<WebServiceResponse>, error: Throwable) {
                logE(this, error)
            }

            // Example: HTTP 200 with a null body is not reported, because the safe call yields
            // null, which is not InvalidAuthentication. HTTP 401 is reported whatever its body
            // holds.
            override fun onResponse(call: Call<WebServiceResponse>, response: Response<WebServiceResponse>) {
                // Unsuccessful responses are treated like an invalid authentication result
                if (!response.isSuccessful || response.body()?.webServiceResult
                    == WebServiceResult.InvalidAuthentication) {
                    invalidAuthHandler.onInvalidAuthentication()
                }
            }
        }

    // One callback instance reused for every sync
    private val syncCallback: Callback<WebServiceResponse> = settingResponse

    override fun syncUserSettings() {
        settingsWebClient.setUserSettings(syncCallback)
    }

    companion object {
        @JvmStatic
        fun create(
            invalidAuthHandler: InvalidAuthenticationHandler,
            applicationContext: Context
        ): ManageSettingsInterface {
            val settingsWebClient = SettingsWebClient(applicationContext)
            return ManageUserSettings(settingsWebClient, invalidAuthHandler)
        }
    }
}
