/*
 * Implements UserSettingsApi against the RK web service. Pulling saves the returned settings
 * locally, while pushing sends a JSON object either as a fire-and-forget call or as a Completable.
 * Each method calls WebServiceFactory.getRKWebService itself, and the class keeps no state beyond
 * its log tag.
 */
package com.ixmevel.callevel.settings

import android.content.Context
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
     * The save runs in doOnSuccess, before downstream sees completion, and an exception from it
     * becomes an error. ignoreElement then drops the response, so subscribers only learn success
     * or failure.
     */
    override fun pullUserSettings(applicationContext: Context): Completable {
        return WebServiceFactory.getRKWebService(applicationContext).getUserSettings()
            .doOnSuccess { response ->
                RKUserSettings.saveUserSettings(
                    applicationContext,
                    response.userSettings, DatabaseManager.invalidateAllClasses
                )
            }.ignoreElement()
    }

    /**
     * Enqueues and returns at once; failures are only logged by message, so the caller never hears
     * of them.
     */
    override fun pushUserSettings(userSettings: JsonObject, applicationContext: Context) {
        WebServiceFactory.getRKWebService(applicationContext).setUserSettings(userSettings).enqueue(object :
            Callback<WebServiceResponse> {
            override fun onFailure(call: Call<WebServiceResponse>, t: Throwable) {
                LogUtil.e(TAG, t.message)
            }

            override fun onResponse(call: Call<WebServiceResponse>, response: Response<WebServiceResponse>) {

            }
        })
    }

    /**
     * Rx variant of pushUserSettings: errors reach the subscriber instead of being logged.
     */
    override fun pushUserSettingsRx(userSettings: JsonObject, applicationContext: Context): Completable {
        return WebServiceFactory.getRKWebService(applicationContext).setUserSettingsRx(userSettings)
            .ignoreElement()
    }
}
