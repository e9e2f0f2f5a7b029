/*
 * Builds its view model from the connectivity checker, the VirtualRaceCacheManager object, the
 * virtual race provider, remote values and two extras. It then loads the registration URL through
 * that view model and maps the emitted events to screen changes on the main thread. The loading
 * indicator follows both page loads and the load of new registered events. A completed
 * registration is logged with the event name and UUID that the event itself carries. A dismiss
 * request or a lack of connectivity closes the screen, and every link handed to another app goes
 * through startExternalActivity.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ixmevel.callevel.WebViewBaseViewModelEvent
import com.ixmevel.callevel.WebkitWebViewHandler
import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.remotevalue.RemoteValueManagerFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.WebviewLayoutToolbarBinding
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Holds a virtual race's registration page in a web view. Mail, SMS and social links go to other
 * apps; once the page asks to view the user's events, the races are reloaded and the screen
 * closes, back to the races tab.
 */
class VirtualRaceRegistrationHolderActivity : BaseActivity() {

    companion object {
        private const val TAG = "VirtualRaceRegistrationHolderActivity"
        private const val EXTRA_REGISTRATION_URL = "registrationUrl"
        private const val EXTRA_EXTERNAL_EVENT_UUID = "externalEventUUID"
        private const val EXTRA_EVENT_NAME = "eventName"

        fun newIntent(context: Context, registrationUrl: String, externalEventUUID: String, eventName: String): Intent {
            return Intent(context, VirtualRaceRegistrationHolderActivity::class.java).apply {
                putExtra(EXTRA_REGISTRATION_URL, registrationUrl)
                putExtra(EXTRA_EXTERNAL_EVENT_UUID, externalEventUUID)
                putExtra(EXTRA_EVENT_NAME, eventName)
            }
        }
    }

    private lateinit var binding: WebviewLayoutToolbarBinding
    /**
     * It is lazy, so the logger is fetched only when a completed registration is first logged.
     */
    private val eventLogger by lazy { EventLoggerFactory.getEventLogger() }

    /**
     * Missing UUID or name extras become empty strings rather than nulls, so the view model always
     * receives non-null values.
     */
    private val viewModel by lazy {
        VirtualRaceRegistrationHolderViewModel(
            ConnectivityCheckerFactory.getConnectivityChecker(this),
            VirtualRaceCacheManager,
            VirtualRaceFactory.provider(this),
            RemoteValueManagerFactory.getProvider(),
            intent.getStringExtra(EXTRA_EXTERNAL_EVENT_UUID).orEmpty(),
            intent.getStringExtra(EXTRA_EVENT_NAME).orEmpty()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebviewLayoutToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = intent.getStringExtra(EXTRA_REGISTRATION_URL)
        // newIntent always puts a URL, so a null here means the intent lacks that extra. The
        // screen logs and closes without building the view model.
        if (url == null) {
            LogUtil.e(TAG, "No registration url to load")
            finish()
            return
        }
        autoDisposable.add(
            viewModel.load(url, WebkitWebViewHandler(binding.webviewLayoutWebview))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(TAG, "Error in view model event subscription", it) }
                )
        )
    }

    private fun processViewModelEvent(event: WebViewBaseViewModelEvent) {
        when (event) {
            is WebViewBaseViewModelEvent.NoConnectivity -> {
                // Without connectivity the page cannot load, so a generic error toast is shown and
                // the screen closes.
                Toast.makeText(this, R.string.race_generic_error, Toast.LENGTH_SHORT).show()
                finish()
            }
            is WebViewBaseViewModelEvent.StartedLoadingUrl,
            is VirtualRaceRegistrationHolderViewModelEvent.StartedLoadingNewRegisteredEvents -> showLoading(true)
            is WebViewBaseViewModelEvent.CompletedLoadingUrl,
            is VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingNewRegisteredEvents -> showLoading(false)
            is VirtualRaceRegistrationHolderViewModelEvent.CompletedRegistration -> {
                showLoading(false)
                // The analytics name and properties come from the event's own name and UUID, not
                // from this screen's intent extras.
                ActionEventNameAndProperties.VirtualRaceRegistrationCompleted(event.virtualEventName, event.externalEventUUID).let {
                    eventLogger.logEventExternal(it.name, it.properties)
                }
            }
            is VirtualRaceRegistrationHolderViewModelEvent.DismissRegistrationRequest -> finish()
            is VirtualRaceRegistrationHolderViewModelEvent.SendEmailRequest ->
                startExternalActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(event.url)))
            is VirtualRaceRegistrationHolderViewModelEvent.SendSmsRequest ->
                startExternalActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(event.scheme)).apply {
                    // The SMS body, when there is one, goes in the sms_body extra. With no body,
                    // the intent carries only the scheme URI.
                    event.body?.let { putExtra("sms_body", it) }
                })
            is VirtualRaceRegistrationHolderViewModelEvent.LaunchExternalLink ->
                startExternalActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
            else -> {}
        }
    }

    /**
     * Wraps startActivity so that a link no installed app can handle is logged instead of throwing
     * ActivityNotFoundException and crashing the screen.
     */
    private fun startExternalActivity(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtil.e(TAG, "No app to handle ${intent.data}", e)
        }
    }

    private fun showLoading(loading: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden indicator takes no space in the layout.
        binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Passes the activity's pause on to the web view, which then pauses work such as animations
     * while the screen is not in front. onResume undoes this.
     */
    override fun onPause() {
        super.onPause()
        binding.webviewLayoutWebview.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webviewLayoutWebview.onResume()
    }
}
