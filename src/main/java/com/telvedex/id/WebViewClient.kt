/*
 * Launches AsicsIdActivity for a URL and can pre-load a URL in an off-screen WebView. It holds the
 * settings shared by both WebViews.
 */
package com.telvedex.id

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.webkit.WebSettings
import android.webkit.WebView

class WebViewClient {

    /**
     * Holds the pre-loaded WebView from connect until disconnect drops it.
     */
    private var webView: WebView? = null

    internal fun warmupWebView(webView: WebView, url: String) {
        webView.loadUrl(url)
    }

    fun connect(context: Context, url: String) {
        webView = WebView(context).apply {
            configureWebviewSettings(this, context)
        }.also {
            warmupWebView(it, url)
        }
    }

    fun disconnect(context: Context) {
        webView = null
    }

    fun openUrl(context: Context, url: String) {
        val intent = Intent(context, AsicsIdActivity::class.java).apply {
            putExtra(AsicsIdActivity.URL_EXTRA, url)
            // NEW_TASK lets a non-activity Context start the activity, and NO_HISTORY keeps the
            // activity out of the back stack after the user leaves it.
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    }

    companion object {

        @SuppressLint("SetJavaScriptEnabled")
        fun configureWebviewSettings(webView: WebView, context: Context) {
            webView.apply {
                // Pages loaded here depend on script running and on opening windows on their own.
                settings.javaScriptEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.setAppCacheEnabled(true)
                settings.setAppCachePath(context.cacheDir.path)
                settings.cacheMode = WebSettings.LOAD_DEFAULT

                // Remote debugging of web contents is turned on only when the app is built as
                // debuggable.
                if (0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
            }
        }
    }
}
