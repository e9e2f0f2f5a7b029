/*
 * Contract for starting a user settings sync and exposing a Retrofit callback for web service
 * replies.
 */
package com.ixmevel.callevel.settings


import com.ixmevel.callevel.settings.data.api.ManageUserSettings
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import retrofit2.Callback

interface ManageSettingsInterface {
    val settingResponse: Callback<WebServiceResponse>

    fun syncUserSettings()
}
