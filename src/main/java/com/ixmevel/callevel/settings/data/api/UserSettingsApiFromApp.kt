/*
 * Syncs user settings with the web service obtained from WebServiceFactory, which is requested
 * anew on each call. Pulling fetches the settings and stores them through RKUserSettings before it
 * completes. Pushing sends a JSON object in one of two ways: through a Retrofit callback that only
 * logs failures, or as a Completable that the caller subscribes to.
 */
package com.ixmevel.callevel.settings.data.api

import android.content.Context
import com.ixmevel.callevel.core.network.response.UserSettingsResponse
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.RKUserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsApi
import com.google.gson.JsonObject

import io.reactivex.Completable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserSettingsApiFromApp : UserSettingsApi {
    private val TAG = UserSettingsApiFromApp::class.java.simpleName

    /**
     * The save runs in doOnSuccess, so a failed request errors the Completable without saving, and
     * completion comes only after the save returns; nothing happens until it is subscribed.
     */
    override fun pullUserSettings(applicationContext: Context): Completable {
        return WebServiceFactory.getRKWebService(applicationContext).getUserSettings()
            .doOnSuccess { response: UserSettingsResponse ->
                RKUserSettings.saveUserSettings(
                    applicationContext,
                    response.userSettings,
                    DatabaseManager.invalidateAllClasses
                )
            }
            .ignoreElement()
    }

    /**
     * Returns at once after enqueueing; any server reply, even an error status, is dropped because
     * onResponse does nothing.
     */
    override fun pushUserSettings(userSettings: JsonObject, applicationContext: Context) {
        val service =
            WebServiceFactory.getRKWebService(applicationContext)
        service.setUserSettings(userSettings)
            .enqueue(object : Callback<WebServiceResponse?> {
                override fun onFailure(call: Call<WebServiceResponse?>, t: Throwable) {
                    LogUtil.e(TAG, t.message)
                }

                override fun onResponse(
                    call: Call<WebServiceResponse?>,
                    response: Response<WebServiceResponse?>
                ) {
                    // The response is not used
                }
            })
    }

    override fun pushUserSettingsRx(
        userSettings: JsonObject,
        applicationContext: Context
    ): Completable {
        val service =
            WebServiceFactory.getRKWebService(applicationContext)
        // Unlike pushUserSettings, errors reach the subscriber, and the response body is discarded
        // by ignoreElement.
        return service.setUserSettingsRx(userSettings).ignoreElement()
    }
}
