/*
 * Emits the url to open, swapped for an SSO-authenticated one only when the stored country code is
 * exactly "US", the host's last two labels are in SUPPORTED_DOMAINS and shouldUseSsoSingle emits
 * true. fetchSsoAuthUrl then calls the SSO API. A non-success result code or an error from that
 * call falls back to the input url instead of failing the Maybe.
 */
package com.ixmevel.callevel.ecomm.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.sso.SsoApi
import com.ixmevel.callevel.preference.settings.UserSettings

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.net.MalformedURLException
import java.net.URL

class SsoAuthUrlProviderImpl(
        private val ssoApi: SsoApi,
        private val userSettings: UserSettings,
        private val shouldUseSsoSingle: Single<Boolean> = Single.just(true)
) : SsoAuthUrlProvider {

    companion object {
        private val SUPPORTED_DOMAINS = listOf("telvedex.com", "callevel.com", "raceroster.com", "onitsukatiger.com")
    }

    override fun getSsoAuthUrl(url: String): Maybe<String> {
        // Only US users opening a supported host go through SSO; every other url, also one that
        // URL() cannot parse (an app link, a relative link), is emitted unchanged.
        return if (isUserCountryUS() && isHostSupported(url)) {
            // Subscribed only in the gated branch, and it has no error handler here, so an error
            // from this Single reaches the subscriber as an error.
            shouldUseSsoSingle.flatMapMaybe { shouldUse ->
                if (shouldUse) {
                    fetchSsoAuthUrl(url)
                } else {
                    Maybe.just(url)
                }
            }
        } else {
            Maybe.just(url)
        }
    }

    private fun fetchSsoAuthUrl(urlString: String): Maybe<String> {
        return ssoApi.getSsoAuthenticatedUrlRx(urlString)
                .flatMap {
                    // Any code other than Success becomes an error, so the onErrorReturn below
                    // treats it the same as a failed request.
                    if (it.resultCode == WebServiceResult.Success.resultCode) {
                        Maybe.just(it.url)
                    } else {
                        Maybe.error<String>(
                                Exception("Received non-success result code of ${it.resultCode} when trying to authenticate this url")
                        )
                    }
                }
                .onErrorReturn {
                    // Emits the untouched input url; subscribeOn below runs the API call on the io
                    // scheduler.
                    return@onErrorReturn urlString
                }
                .subscribeOn(Schedulers.io())
    }

    // Matches the last two labels of the host (e.g. "callevel.com") against the supported domains.
    private fun isHostSupported(urlString: String): Boolean {
        val url = try { URL(urlString) } catch (e: MalformedURLException) { return false }
        return url.host.split(".")
                .takeLast(2)
                .joinToString(".") in SUPPORTED_DOMAINS
    }

    private fun isUserCountryUS(): Boolean {
        // Case-sensitive exact match; when the key is missing, the default is returned and the
        // check fails.
        return userSettings.getString("isoCountryCode", "") == "US"
    }
}
