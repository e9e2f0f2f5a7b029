/*
 * Implements both SettingsWebClient and GoalsSettingsWebClient over the service WebServiceFactory
 * gives for the application context, fetched again on each call. The two settings calls save
 * settings locally only after the request succeeds and then drop the value, giving a Completable.
 * The third-party and logout calls hand back the service's Single as it is. The returned streams
 * do their saving only when subscribed, while setAppRating subscribes by itself and only logs
 * errors.
 */
package com.ixmevel.callevel.settings.data.api

import android.content.Context
import com.ixmevel.callevel.api.responses.ThirdPartyConnectionsResponse
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.type.RateAppStatusType
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.goals.GoalsSettingsWebClient
import com.ixmevel.callevel.preference.settings.NewUserSettings
import com.ixmevel.callevel.rate.RateAppCampaignVersion
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID

internal class SettingsWebClientImpl(
    private val applicationContext: Context
) : SettingsWebClient, GoalsSettingsWebClient {

    /**
     * Saves the data from the server's response, not anything sent, and passes
     * DatabaseManager.invalidateAllClasses along with it.
     */
    override fun getNewUserSettings(): Completable {
        return WebServiceFactory
            .getRKWebService(applicationContext).userSettingsV3
            .doOnSuccess { response -> NewUserSettings.saveUserSettings(applicationContext, response.data, DatabaseManager.invalidateAllClasses) }
            .ignoreElement()
    }

    /**
     * Local storage gets the same map that was sent, written only after the server call succeeds,
     * so a failed request doesn't save it.
     */
    override fun setUserSettings(updatedSettings: Map<String, *>): Completable {
        return WebServiceFactory
            .getRKWebService(applicationContext).setUserSettingsV3(updatedSettings)
            .doOnSuccess { NewUserSettings.saveUserSettings(applicationContext, updatedSettings, DatabaseManager.invalidateAllClasses) }
            .ignoreElement()
    }

    override fun clearCache() {
        WebServiceUtil.clearCache(applicationContext)
    }

    override fun setAppRating() {
        // Each call sends a fresh random UUID with the rated status and the settings-page campaign
        // version. webResultValidationSingle checks the result, and any error is only logged, so
        // callers learn nothing of the outcome.
        WebServiceFactory
            .getRKWebService(applicationContext).setAppRating(RateAppStatusType.RATED.value, RateAppCampaignVersion.SETTINGS_PAGE.value, UUID.randomUUID().toString())
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .subscribe(RxUtils.LogErrorObserver("SettingsWebClient", "Error setting app rating"))
    }

    override fun getThirdPartyConnections(): Single<ThirdPartyConnectionsResponse> {
        return WebServiceFactory
            .getRKWebService(applicationContext).thirdPartyConnections
    }

    override fun logoutWithAsicsId(): Single<WebServiceResponse> {
        return WebServiceFactory
            .getRKWebService(applicationContext).logoutWithAsicsId()
    }
}
