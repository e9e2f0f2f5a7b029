package com.ixmevel.callevel

import android.net.Uri
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.preference.RKPreferenceManager
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Links and unlinks the user's Fitbit account through the web API and keeps the linked state in
 * the preferences. The authorization page redirects back to the app with "code" and "state" in its
 * query.
 */
class FitbitManager(
    private val rkWebService: RKWebService,
    private val preferenceManager: RKPreferenceManager
) {
    /** The Fitbit authorization page, which redirects to [redirectUriToApp] when done. */
    fun getFitbitAuthUriObservable(redirectUriToApp: String): Observable<String> =
        rkWebService.getFitbitAuthUrl(redirectUriToApp)
            .successful()
            .map { it.details.get(AUTH_URL_KEY).asString }
            .toObservable()

    /** Links the account from the redirect [redirectUrl] that the authorization page opened. */
    fun getFitbitConnectObservable(redirectUrl: String): Observable<WebServiceResponse> {
        val uri = Uri.parse(redirectUrl)
        val redirectUriToApp = uri.buildUpon().clearQuery().fragment(null).build().toString()
        return rkWebService.connectFitbit(uri.getQueryParameter("code"), uri.getQueryParameter("state"), redirectUriToApp)
            .successful()
            .doOnSuccess { preferenceManager.setIsConnectedToFitbit(true) }
            .toObservable()
    }

    fun getFitbitDisconnectObservable(): Observable<WebServiceResponse> =
        rkWebService.disconnectFitbit()
            .successful()
            .doOnSuccess { preferenceManager.setIsConnectedToFitbit(false) }
            .toObservable()

    private fun Single<WebServiceResponse>.successful(): Single<WebServiceResponse> = flatMap {
        if (it.webServiceResult == WebServiceResult.Success) {
            Single.just(it)
        } else {
            Single.error(Exception("Fitbit request failed with result code ${it.resultCode}"))
        }
    }

    companion object {
        private const val AUTH_URL_KEY = "authUrl"
    }
}
