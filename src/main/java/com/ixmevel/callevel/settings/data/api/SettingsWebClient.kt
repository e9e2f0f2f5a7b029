package com.ixmevel.callevel.settings.data.api

import com.ixmevel.callevel.api.responses.ThirdPartyConnectionsResponse
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Returned Completable and Single values must be subscribed by the caller. setAppRating returns
 * nothing, so callers cannot observe its outcome.
 */
interface SettingsWebClient {

    /**
     * Make a network call to get the settings for
     * the user from the server.
     */
    fun getNewUserSettings(): Completable

    /**
     * This method sends the updated settings to the
     * server and saves them locally on success.
     */
    fun setUserSettings(updatedSettings: Map<String, *>): Completable

    /**
     * Remove the cache of the RKWebService.
     */
    fun clearCache()

    /**
     * This method tells the server that the
     * user has rated the app.
     */
    fun setAppRating()

    /**
     * This method will retrieve [ThirdPartyConnectionsResponse] from the server
     */
    fun getThirdPartyConnections(): Single<ThirdPartyConnectionsResponse>

    /**
     * Method to logout an Asics user
     *
     */
    fun logoutWithAsicsId(): Single<WebServiceResponse>
}
