/*
 * Hosts a WebView that walks the user through authorizing an external device connection and saves
 * the outcome in user settings. A caller builds the start Intent with getLaunchIntent. onCreate
 * reads the URL, the auto-login flag and the device back, titles the toolbar and subscribes to
 * view model events. It then either loads the URL directly or asks the view model for an
 * authenticated URL, which comes back as an event and is loaded with its headers. The
 * WebViewClient checks each finished page, and a URL containing the device's success, denied or
 * failed marker saves the result under the device's preference key and closes the screen.
 */
package com.ixmevel.callevel.settings.connections

import com.ixmevel.callevel.DevicesType
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixmevel.callevel.ExternalDeviceWebEvent
import com.ixmevel.callevel.ExternalDeviceWebViewModel
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.animation.RKAnimUtils
import com.ixmevel.callevel.core.extensions.enableEdgeToEdgeSupport
import com.ixmevel.callevel.extensions.internalName
import com.ixmevel.callevel.extensions.prefKey
import com.ixmevel.callevel.extensions.stringRes
import com.ixmevel.callevel.extensions.urlDenied
import com.ixmevel.callevel.extensions.urlFailed
import com.ixmevel.callevel.extensions.urlSuccess
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.WebviewLayoutToolbarBinding

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.text.Regex

class ExternalDeviceWebActivity : BaseActivity() {
    companion object {
        private const val EXTRA_WEB_VIEW_URL = "webViewUrlIntentKey"
        private const val EXTRA_WEB_VIEW_AUTO_LOGIN = "webViewAutoLoginIntentKey"
        private const val EXTRA_DEVICE_TYPE = "deviceType"

        @JvmStatic
        fun getLaunchIntent(context: Context, url: String, autoLogin: Boolean, deviceType: DevicesType): Intent {
            val intent = Intent(context, ExternalDeviceWebActivity::class.java)
            intent.putExtra(EXTRA_WEB_VIEW_URL, url)
            intent.putExtra(EXTRA_WEB_VIEW_AUTO_LOGIN, autoLogin)
            // The device is passed as its internalName string, and onCreate maps it back through
            // DevicesType.fromString, so the two conversions must stay paired.
            intent.putExtra(EXTRA_DEVICE_TYPE, deviceType.internalName)
            return intent
        }
    }

    /**
     * Built lazily on first access, which is subscribeToViewModelEvents during onCreate, once the
     * Activity can serve as the factories' Context.
     */
    private val viewModel: ExternalDeviceWebViewModel by lazy {
        ExternalDeviceWebViewModel(
            WebServiceFactory.getRKWebService(this),
            AppEnvironmentProviderFactory.create(this)
        )
    }

    private lateinit var binding: WebviewLayoutToolbarBinding

    /**
     * Null when the Intent carried no device type; then the toolbar title isn't set and
     * onPageFinished never saves a result or finishes the screen.
     */
    private var device: DevicesType? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebviewLayoutToolbarBinding.inflate(layoutInflater)

        enableEdgeToEdgeSupport()

        setContentView(binding.root)

        val extras: String? = intent.getStringExtra(EXTRA_WEB_VIEW_URL)
        val autoLogin = intent.getBooleanExtra(EXTRA_WEB_VIEW_AUTO_LOGIN, false)
        device = intent.getStringExtra(EXTRA_DEVICE_TYPE)?.let { DevicesType.fromString(it) }

        if (supportActionBar != null && device != null) {
            // device is a mutable property, so !! is still needed even though it was checked just
            // above and nothing writes it in between.
            setupToolbar(device!!)
        }

        // Subscribing before setupWebPageAndLoad means an observer already exists when loadAuthUrl
        // is called and its AuthenticatedData event comes back.
        subscribeToViewModelEvents()

        setupWebPageAndLoad(extras, autoLogin)
        setupWebViewClient()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the session cookies left by the authorization pages so the next launch starts
        // without that web session; the callback only logs whether removal succeeded.
        CookieManager.getInstance().removeSessionCookies { success -> logD("Removed session cookies$success") }
    }

    override fun onPause() {
        super.onPause()
        binding.webviewLayoutWebview.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webviewLayoutWebview.onResume()
    }

    private fun hideLoadingView() {
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.webviewLayoutWebview, View.VISIBLE)
    }

    private fun processViewModelEvent(event: ExternalDeviceWebEvent.ViewModel) {
        when (event) {
            is ExternalDeviceWebEvent.ViewModel.AuthenticatedData -> {
                // Loads the URL produced by loadAuthUrl together with its extra request headers;
                // the loading view stays up until onPageFinished hides it.
                binding.webviewLayoutWebview.loadUrl(event.newUrl, event.headers)
            }
        }
    }

    private fun setupToolbar(device: DevicesType) {
        val connectionName = getString(device.stringRes)
        val actionBar = supportActionBar
        actionBar?.title = getString(R.string.connections_authorization_title, connectionName)
        actionBar?.setDisplayShowTitleEnabled(true)
    }

    private fun setupWebPageAndLoad(url: String?, autoLogin: Boolean) {
        with(binding.webviewLayoutWebview.settings) {
            @Suppress("DEPRECATION")
            saveFormData = false
            javaScriptEnabled = true
            setSupportZoom(false)
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            setCacheMode(WebSettings.LOAD_NO_CACHE)
            userAgentString = updatedUserAgent(userAgentString)
        }

        binding.webviewLayoutWebview.setWebChromeClient(WebChromeClient())

        // With auto-login the raw URL is never loaded directly, because the view model exchanges
        // it first. A null URL loads nothing in either branch and never shows the loading view.
        if (autoLogin && url != null) {
            showLoadingView()
            logD("Making call for new temp auth token")
            viewModel.loadAuthUrl(url)
        } else url?.let {
            binding.webviewLayoutWebview.loadUrl(it)
        }
    }

    private fun setupWebViewClient() {
        binding.webviewLayoutWebview.settings.domStorageEnabled = true

        binding.webviewLayoutWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Runs for every finished page, so the first page to finish hides the loading view
                // shown for auto-login.
                hideLoadingView()
                device?.let {
                    // These are substring tests checked in order, so a URL containing the success
                    // marker counts as success even if it also contains a denied or failed marker.
                    if (url.contains(it.urlSuccess)) {
                        userSettings.setBoolean(it.prefKey, true)
                        finish()
                    } else if (url.contains(it.urlDenied) || url.contains(it.urlFailed)) {
                        userSettings.setBoolean(it.prefKey, false)
                        finish()
                    } else if (url.contains("play.google.com")) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        view.goBack()
                    }
                }
            }
        }
    }

    private fun showLoadingView() {
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.VISIBLE)
        RKAnimUtils.fadeVisibilityChange(binding.webviewLayoutWebview, View.GONE)
    }

    private fun subscribeToViewModelEvents() {
        // Events are observed on the main thread because processViewModelEvent calls into the
        // WebView; an error is only logged and ends the Rx subscription.
        autoDisposable.add(viewModel.externalDeviceWebEventObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { processViewModelEvent(it) },
                { logE("Error in view model event subscription", it) }
            ))
    }

    /**
     * Strips the ",wv", "Version/x.y" and "Mobile" tokens from the WebView user agent.
     */
    private fun updatedUserAgent(userAgent: String): String {
        // For "Version/4.0 Chrome Mobile Safari" the matches are removed but the spaces around
        // them stay, giving " Chrome  Safari".
        return userAgent.replace(Regex(",wv|Version/\\d+\\.\\d+|Mobile"), "")
    }
}
