/*
 * Holds a preloaded WebView and the AsicsIdParams for one session, and launches AsicsIdActivity
 * with the url, auth type and params as intent extras. connect builds a WebView, applies the
 * shared settings and starts loading the url, and disconnect drops both references.
 * configureWebviewSettings is also called by the activity's presenter, so both WebViews get the
 * same settings.
 */
package com.telvedex.id

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.webkit.WebSettings
import android.webkit.WebView

import com.telvedex.id.activity.AsicsIdActivity

class WebViewManager (private val authType: AuthType) {
    private var webView: WebView? = null
    private var asicsIdParams: AsicsIdParams? = null

    private fun warmupWebView(wv: WebView, url: String) {
        wv.loadUrl(url)
    }

    /**
     * The WebView is stored only after loading has started. The params are kept for later openUrl
     * calls.
     */
    internal fun connect(context: Context, url: String, params: AsicsIdParams){
        val wv = WebView(context)
        configureWebviewSettings(wv, context)
        warmupWebView(wv, url)
        webView = wv
        asicsIdParams = params
    }

    internal fun disconnect(context: Context){
        webView = null
        asicsIdParams = null
    }

    internal fun openUrl(context: Context, url: String) {
        val intent = Intent(context, AsicsIdActivity::class.java)
        intent.putExtra(AsicsIdActivity.URL_KEY, url)
        intent.putExtra(AsicsIdActivity.AUTH_TYPE_KEY, authType)
        // The params extra is left out when connect has not run or disconnect has cleared it, and
        // the factory then reads null.
        asicsIdParams?.let {
            intent.putExtra(AsicsIdActivity.ASICS_ID_PARAMS_KEY, it)
        }
        // NEW_TASK is required because context may not be an Activity, for example an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        internal fun configureWebviewSettings(webView: WebView, context: Context) {
            with(webView.settings) {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                setAppCacheEnabled(true)
                setAppCachePath( context.cacheDir.path)
                cacheMode = WebSettings.LOAD_DEFAULT
            }
            // Remote WebView debugging only for debuggable builds
            if ((0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
    }
}
