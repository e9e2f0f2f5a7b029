/*
 * Shows a web page in a full-screen WebView and decides where each navigation the page starts
 * should go. The intent extra gives the start URL, which goes through the presenter and back to
 * loadPage. Each navigation then takes one of three routes. If an installed app other than a
 * browser can open it, that app opens it. A "webview:" URL instead opens the external browser at
 * the current page, rewritten by the presenter. Any other URL loads in place.
 */
package com.telvedex.id

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class AsicsIdActivity : AppCompatActivity(), AsicsIdActivityContract.View {

    companion object {
        const val URL_EXTRA = "URL_EXTRA"
    }

    private val webViewClient = object : android.webkit.WebViewClient() {

        // Read at the moment a navigation is intercepted, so this is the entry the WebView is
        // currently on, before the new URL loads.
        private val lastUrl: Uri?
            get() {
                val webView = findViewById<WebView>(R.id.webView)!!

                val webBackForwardList = webView.copyBackForwardList()
                val lastUrlString = webBackForwardList.currentItem?.url
                return lastUrlString?.let { Uri.parse(it) }
            }

        // Returns an intent only when an installed activity can open the URL; null leaves the
        // decision to the WebView or the presenter. A browser opens any web URL, so for those only
        // an activity that is not a browser counts.
        private fun getDeeplinkUrlIntent(url: Uri): Intent? {
            val intent = Intent(Intent.ACTION_VIEW, url)
            val packageManager = packageManager
            val browsers = if (url.scheme == "http" || url.scheme == "https") packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(url.scheme + "://")), 0).map { it.activityInfo.name } else emptyList()
            // An https link that only browsers can open gives null, while a custom-scheme link
            // with any matching activity gives an intent.
            return if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).none { it.activityInfo.name !in browsers }) {
                // cannot open in deep link
                null
            } else intent
        }

        @TargetApi(24)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString()
            return if (url == null) {
                false
            } else {
                shouldOverrideUrlLoading(view, url)
            }
        }

        @TargetApi(21)
        override fun shouldOverrideUrlLoading(view: WebView, urlString: String): Boolean {
            val url = Uri.parse(urlString)
            val deeplinkUrlIntent = getDeeplinkUrlIntent(url)

            // Deep links are checked first, so a "webview:" URL reaches the presenter only when no
            // app claims it.
            return when {
                deeplinkUrlIntent != null -> {
                    startActivity(deeplinkUrlIntent)
                    true
                }
                presenter.isWebviewUrl(url) -> {
                    // The browser opens the current page, not the intercepted URL, with the
                    // intercepted URL's query spliced in by the presenter.
                    startBrowser(presenter.getThirdPModifiedUrl(lastUrl, url))
                    true
                }
                else -> false
            }
        }
    }

    /**
     * The presenter keeps this activity as its view and calls loadPage back from
     * presenter.onCreate.
     */
    private val presenter: AsicsIdActivityContract.Presenter = AsicsIdActivityPresenter(view = this)

    override fun loadPage(url: String) {
        findViewById<WebView>(R.id.webView)!!.loadUrl(url)
    }

    /**
     * Back steps through the WebView's history first and only closes the activity when there is
     * none.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webView)!!.canGoBack())
            findViewById<WebView>(R.id.webView)!!.goBack()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.asics_id_activity)
        supportActionBar?.hide()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
        findViewById<WebView>(R.id.webView)!!.webViewClient = webViewClient
        // The client and settings are set before presenter.onCreate starts the first load, so that
        // load already uses them.
        WebViewClient.configureWebviewSettings(findViewById<WebView>(R.id.webView)!!, this)
        val url = intent.getStringExtra(URL_EXTRA)
        // The extra is required; WebViewClient.openUrl is the launcher that always sets it.
        presenter.onCreate(url!!)
    }

    private fun startBrowser(uri: Uri?) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // With no app able to view the URL, a toast is shown instead of calling startActivity.
        if (intent.resolveActivity(packageManager) == null) {
            Toast.makeText(this,
                    R.string.no_browser_error_text,
                    Toast.LENGTH_LONG).apply {
                setMargin(0f, 0f)
                show()
            }
        } else {
            startActivity(intent)
        }
    }
}
