/*
 * Serves as both the WebViewClient for the sign-in WebView and the presenter behind the activity
 * contract. Each navigation goes through shouldOverrideUrlLoading, which tries, in order, an
 * outside app for a deep link, a native third-party auth handler, and a "webview" scheme url
 * reopened in an external browser. Anything else loads in the WebView. authType is mutable state:
 * it tracks whether the current page is a login or a signup flow and is passed to the JavaScript
 * bridge when native auth completes.
 */
package com.telvedex.id.activity

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.telvedex.id.AuthType
import com.telvedex.id.WebViewManager
import com.telvedex.id.thirdpartyauth.ThirdPartyNativeAuth

internal class AsicsIdActivityPresenter(
        private val view: AsicsIdActivityContract.View,
        private val thirdPartyNativeAuthHandlers: List<ThirdPartyNativeAuth>
        , private var authType: AuthType) : WebViewClient(), AsicsIdActivityContract.Presenter {

    override fun configureWebViewForUse(webView: WebView, context: Context) {
        webView.webViewClient = this
        WebViewManager.configureWebviewSettings(webView, context)
    }

    /**
     * authType is updated from the page now shown before a handler is chosen. The first handler
     * whose shouldHandleNatively accepts the url wins, and returning true stops the WebView from
     * loading it. The success callback reads authType when it runs.
     */
    private fun handledViaThirdPartyAuth(url: String, view: WebView): Boolean {
        view.url?.apply {
            switchAuthTypeIfRequired(this)
        }
        val auth =  thirdPartyNativeAuthHandlers.firstOrNull { it.shouldHandleNatively(url) }
        auth?.apply {
            this.handleNativeAuth({
                this.bridgeHelper.invokeJsBridge(view, it, authType)
            },
            { throwable, errorMessage: String? ->
                Log.e("AsicsIdActivity","Error with auth", throwable)
                // Only a non-null message is shown to the user, while the error is always logged.
                errorMessage?.apply { this@AsicsIdActivityPresenter.view.showToast(errorMessage) }
            })
            return true
        }
        return false
    }

    private fun switchAuthTypeIfRequired(url: String) {
        // A lander page without /login turns login into signup.
        if ((authType == AuthType.login) && url.contains("/lander") && !url.contains("/login")) {
            authType = AuthType.signup
        }
        // /login or /register without /lander turns signup back into login. A url containing both
        // /lander and /login matches neither rule, so authType is kept.
        if ((authType == AuthType.signup) && (url.contains("/login") || url.contains("/register")) && !url.contains("/lander")) {
            authType = AuthType.login
        }

    }

    override fun onCreate(url: String) {
        view.loadPage(url)
    }

    override fun receivedActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every handler receives each result, whatever its request code.
        thirdPartyNativeAuthHandlers.forEach {
            it.receivedActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        this@AsicsIdActivityPresenter.view.hideLoadingSpinner()
    }


    /**
     * Returns the url of the current history entry, not the url being navigated to.
     */
    private fun getLastUrl(view: WebView?):Uri? = Uri.parse(view?.copyBackForwardList()?.currentItem?.url)

    @TargetApi(24)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The request variant delegates to the string variant, so both API levels share one
        // decision path. A null request is never overridden.
        return if(request != null) shouldOverrideUrlLoading(view, request.url.toString()) else false
    }

    @TargetApi(21)
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val uri = Uri.parse(url)
        return when {
            // Deep links are tested first, so a url with an outside handler closes the activity
            // even when an auth handler or the webview scheme would also match.
            this.view.handleDeepLinkUri(uri) -> {
                this.view.dismiss()
                true
            }
            view != null && url != null && handledViaThirdPartyAuth(url, view) -> {
                true
            }
            isWebviewUrl(uri) -> {
                this.view.showBrowserOrError(getThirdPModifiedUrl(this.getLastUrl(view), uri))
                true
            }
            else -> false
        }
    }

    private fun isWebviewUrl(uri: Uri?) = "webview" == uri?.scheme

    /**
     * Replaces the "&thirdp_auth=false" marker in the last loaded url with the query of the url to open.
     */
    private fun getThirdPModifiedUrl(lastUrl: Uri?, urlToOpen: Uri?): Uri?  {
        if(lastUrl != null) {
            if (urlToOpen != null) {
                var query = urlToOpen.encodedQuery
                // If the marker is absent, the last url comes back unchanged. A link with no query
                // simply removes the marker.
                return Uri.parse(lastUrl.toString().replace("&thirdp_auth=false", if (query != null) "&$query" else ""))
            }
            // Both fallbacks return null, since the value returned on each path is the one just
            // found to be null.
            return urlToOpen
        }
        return lastUrl
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Errors are only logged, and no view method is called.
        Log.e("AsicsIdActivityPresent", "Error in webview", Exception("Error code: ${error?.errorCode?:""}. Description: ${error?.description ?: ""}"))
    }
}
