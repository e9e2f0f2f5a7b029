package com.ixmevel.callevel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.enableEdgeToEdge
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.extensions.internalName
import com.ixmevel.callevel.extensions.prefKey
import com.ixmevel.callevel.extensions.urlDenied
import com.ixmevel.callevel.extensions.urlFailed
import com.ixmevel.callevel.extensions.urlSuccess
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.WebviewLayoutToolbarBinding
import com.ixmevel.callevel.dialog.RKProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers

class ExternalDeviceWebActivity : BaseActivity() {
    companion object {
        private const val EXTRA_WEB_VIEW_URL = "webViewUrlIntentKey"
        private const val EXTRA_WEB_VIEW_AUTO_LOGIN = "webViewAutoLoginIntentKey"
        private const val EXTRA_DEVICE_TYPE = "deviceType"

        @JvmStatic
        fun getLaunchIntent(
            context: Context,
            url: String,
            autoLogin: Boolean,
            deviceType: DevicesType,
        ): Intent {
            val intent = Intent(context, ExternalDeviceWebActivity::class.java)
            intent.putExtra(EXTRA_WEB_VIEW_URL, url)
            intent.putExtra(EXTRA_WEB_VIEW_AUTO_LOGIN, autoLogin)
            // The type is stored as its internal name and read back with DevicesType.fromString in
            // onCreate.
            intent.putExtra(EXTRA_DEVICE_TYPE, deviceType.internalName)
            return intent
        }
    }

    private val viewModel by lazy {
        ExternalDeviceWebViewModel(
            WebServiceFactory.getRKWebService(this),
            AppEnvironmentProviderFactory.create(this),
        )
    }
    private lateinit var binding: WebviewLayoutToolbarBinding
    private var loadingDialog: RKProgressDialog? = null
    private var device: DevicesType? = null

    private fun processViewModelEvent(event: ExternalDeviceWebEvent.ViewModel) {
        when (event) {
            is ExternalDeviceWebEvent.ViewModel.AuthenticatedData -> {
                // The headers from the view model are sent with this first request only.
                binding.webviewLayoutWebview.loadUrl(event.newUrl, event.headers)
            }

            is ExternalDeviceWebEvent.ViewModel.LoadingDismiss -> {
                // The dialog exists only on the autoLogin path, so this does nothing otherwise.
                loadingDialog?.dismiss()
            }
        }
    }


    private fun setupWebPageAndLoad(url: String?, autoLogin: Boolean) {
        with(binding.webviewLayoutWebview.settings) {
            this.setSaveFormData(false)
            this.javaScriptEnabled = true
            this.setSupportZoom(false)
            this.setRenderPriority(WebSettings.RenderPriority.HIGH)
            this.setCacheMode(WebSettings.LOAD_NO_CACHE)
        }
        binding.webviewLayoutWebview.webChromeClient = WebChromeClient()
        // With autoLogin set, the page is loaded only after the view model sends
        // AuthenticatedData. A null url loads nothing in either branch.
        if (autoLogin && url != null) {
            loadingDialog = RKProgressDialog.show(this, com.ixmevel.callevel.ui.R.string.global_loading)
            logD(this, "Making call for new temp auth token")
            viewModel.loadAuthUrl(url)
        } else if (url != null) {
            binding.webviewLayoutWebview.loadUrl(url)
        }
    }

    private fun setupWebViewClient() {
        binding.webviewLayoutWebview.settings.setDomStorageEnabled(true)
        binding.webviewLayoutWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // Without a device type, no URL is matched, so the page stays open until the user
                // leaves.
                val device = this@ExternalDeviceWebActivity.device ?: return

                when {
                    // Success is tested first, so a URL that also contains the denied or failed
                    // marker still counts as connected.
                    url.contains(device.urlSuccess) -> {
                        userSettings.setBoolean(device.prefKey, true)
                        finish()
                    }

                    // Denied and failed are treated the same: the device preference is stored as
                    // false.
                    url.contains(device.urlDenied) || url.contains(device.urlFailed) -> {
                        userSettings.setBoolean(device.prefKey, false)
                        finish()
                    }

                    // Play Store links are handed to the system and the web view steps back
                    url.contains("play.google.com") -> {
                        val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(url)
                        }
                        startActivity(browserIntent)
                        // The web view leaves the Play Store page after handing it to the system,
                        // so the user returns to the earlier page.
                        view.goBack()
                    }
                }
            }
        }
    }

    private fun subscribeToViewModelEvents() {
        autoDisposable.add(
            viewModel.externalDeviceWebEventObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processViewModelEvent(event) },
                    { logE(this@ExternalDeviceWebActivity, "Error in view model event subscription", it) }
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebviewLayoutToolbarBinding.inflate(layoutInflater)

        enableEdgeToEdge()
        setContentView(binding.root)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val url = intent.getStringExtra(EXTRA_WEB_VIEW_URL)
        val autoLogin = intent.getBooleanExtra(EXTRA_WEB_VIEW_AUTO_LOGIN, false)
        // A missing extra leaves device null, and then onPageFinished never stores a result or
        // redirects Play Store links.
        device = intent.getStringExtra(EXTRA_DEVICE_TYPE)?.let { DevicesType.fromString(it) }

        // The subscription is set up before setupWebPageAndLoad starts loadAuthUrl.
        subscribeToViewModelEvents()
        setupWebPageAndLoad(url, autoLogin)
        setupWebViewClient()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Session cookies from the device login are cleared when the activity is destroyed. The
        // callback's Boolean is added to the log text.
        CookieManager.getInstance().removeSessionCookies {
            logD(this, "Removed session cookies$it")
        }
    }

    override fun onPause() {
        super.onPause()
        binding.webviewLayoutWebview.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webviewLayoutWebview.onResume()
    }
}
