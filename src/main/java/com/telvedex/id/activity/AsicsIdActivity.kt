/*
 * Hosts the sign-in WebView from the layout and acts as the view side of the contract: the
 * presenter, built from the launching intent, drives navigation while this activity loads pages,
 * hides the spinner, opens outside apps or browsers, shows toasts and finishes. onCreate must
 * create the presenter and attach it to the WebView before asking it to load the URL extra, so the
 * presenter's WebViewClient sees the first navigation. Activity results go to the presenter, which
 * passes them to its third-party auth handlers.
 */
package com.telvedex.id.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.telvedex.id.R

internal class AsicsIdActivity: AppCompatActivity(), AsicsIdActivityContract.View {
    private lateinit var presenter: AsicsIdActivityContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.asics_id_activity)
        supportActionBar?.hide()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // The factory reads AUTH_TYPE_KEY and ASICS_ID_PARAMS_KEY from this same intent.
        presenter = AsicsIdPresenterFactory.createPresenter(this, intent)
        presenter.configureWebViewForUse(findViewById<WebView>(R.id.webView)!!, this)

        val url = intent.getStringExtra(URL_KEY)
        presenter.onCreate(url)
    }

    override fun loadPage(url: String) {
        findViewById<WebView>(R.id.webView)!!.loadUrl(url)
    }

    override fun onBackPressed() {
        // Back steps through the WebView history first and closes the activity only when there is
        // no earlier page.
        if (findViewById<WebView>(R.id.webView)!!.canGoBack()) findViewById<WebView>(R.id.webView)!!.goBack() else super.onBackPressed()
    }

    override fun dismiss() {
        finish()
    }

    /**
     * Returns false when no installed activity handles the uri, so the presenter falls through to
     * its other handling. A browser opens any web uri, so for those only an activity that is not a
     * browser counts.
     */
    override fun handleDeepLinkUri(uri: Uri): Boolean {
        val outsideAppIntent = Intent(Intent.ACTION_VIEW, uri)
        val browsers = if (uri.scheme == "http" || uri.scheme == "https") packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(uri.scheme + "://")), 0).map { it.activityInfo.name } else emptyList()
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones this implicit intent can start.
        if (packageManager.queryIntentActivities(outsideAppIntent, PackageManager.MATCH_DEFAULT_ONLY).any { it.activityInfo.name !in browsers }) {
            this@AsicsIdActivity.startActivity(outsideAppIntent)
            return true
        }
        return false
    }

    override fun hideLoadingSpinner() {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.INVISIBLE
    }

    override fun showBrowserOrError(uri: Uri?) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returns null when nothing can handle the uri, so the user gets a toast
        // instead of a failed start.
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)
        else Toast.makeText(this, R.string.no_browser_error_text, Toast.LENGTH_LONG).apply {
            setMargin(0f, 0f)
        }.show()
    }

    override fun showToast(s: String?) {
        s?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.receivedActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * These keys are shared by WebViewManager.openUrl, which writes the extras, and
         * AsicsIdPresenterFactory, which reads them.
         */
        const val URL_KEY = "URL_EXTRA"
        const val AUTH_TYPE_KEY = "AUTH_TYPE"
        const val ASICS_ID_PARAMS_KEY = "PARAMS"
    }
}
