/*
 * Reads the details URL, registration URL, event UUID and name from the extras that newIntent
 * sets, builds the view model lazily, and loads the first available URL through it once, on
 * create. The view model's events, observed on the main thread, drive a loading indicator, two
 * analytics events and the links handed to other apps. A view-registered-events event replaces
 * this screen with the registrations screen for this event's UUID. Having no URL, or no
 * connectivity, closes the screen.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations.webregistration

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ixmevel.callevel.WebViewBaseViewModelEvent
import com.ixmevel.callevel.WebkitWebViewHandler
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.WebviewLayoutToolbarBinding
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows a race's event details page (when there is one) or its registration page in a web view.
 * The view model maps the pages and intercepted links to events; this screen shows the loading
 * state, hands mail, SMS and social links to other apps, and opens the user's registrations once
 * the registration page asks to view them.
 */
class VirtualRaceWebRegistrationActivity : BaseActivity() {

    companion object {
        private const val TAG = "VirtualRaceWebRegistrationActivity"
        private const val EXTRA_EVENT_DETAILS_URL = "eventDetailsUrl"
        private const val EXTRA_REGISTRATION_URL = "registrationUrl"
        private const val EXTRA_EXTERNAL_EVENT_UUID = "externalEventUUID"
        private const val EXTRA_EVENT_NAME = "eventName"

        fun newIntent(
            context: Context,
            eventDetailsUrl: String?,
            registrationUrl: String,
            externalEventUUID: String,
            eventName: String
        ): Intent {
            return Intent(context, VirtualRaceWebRegistrationActivity::class.java).apply {
                putExtra(EXTRA_EVENT_DETAILS_URL, eventDetailsUrl)
                putExtra(EXTRA_REGISTRATION_URL, registrationUrl)
                putExtra(EXTRA_EXTERNAL_EVENT_UUID, externalEventUUID)
                putExtra(EXTRA_EVENT_NAME, eventName)
            }
        }
    }

    private lateinit var binding: WebviewLayoutToolbarBinding
    private val eventLogger by lazy { EventLoggerFactory.getEventLogger() }
    /**
     * An absent UUID becomes an empty string, and both the view model and the registrations bundle
     * receive that value.
     */
    private val externalEventUUID by lazy { intent.getStringExtra(EXTRA_EXTERNAL_EVENT_UUID).orEmpty() }
    /**
     * Unlike the UUID, the name is not defaulted, so it may be null when it reaches the
     * completed-registration analytics event.
     */
    private val eventName by lazy { intent.getStringExtra(EXTRA_EVENT_NAME) }

    /**
     * The view model gets the nullable details URL as well as the UUID. The registration URL
     * reaches it only as the URL that onCreate loads when there is no details URL.
     */
    private val viewModel by lazy {
        VirtualRaceWebRegistrationViewModel(
            ConnectivityCheckerFactory.getConnectivityChecker(this),
            VirtualRaceCacheManager,
            VirtualRaceFactory.provider(this),
            RemoteValueFactory.getRemoteValueProvider(),
            externalEventUUID,
            intent.getStringExtra(EXTRA_EVENT_DETAILS_URL)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebviewLayoutToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The details page comes first when the race has one; its register button leads on to
        // the registration page inside the same web view.
        val url = intent.getStringExtra(EXTRA_EVENT_DETAILS_URL) ?: intent.getStringExtra(EXTRA_REGISTRATION_URL)
        // If both extras are missing there is nothing to show, so the screen logs and closes
        // before the view model is built. newIntent always sets a registration URL.
        if (url == null) {
            LogUtil.e(TAG, "No url to load")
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
        // Pressing the register button on the details page turns the indicator on before the
        // registration page starts loading, and finishing the details page turns it off. Only the
        // registration page's completion is logged as a page view.
        when (event) {
            is WebViewBaseViewModelEvent.NoConnectivity -> {
                Toast.makeText(this, R.string.race_generic_error, Toast.LENGTH_SHORT).show()
                finish()
            }
            is WebViewBaseViewModelEvent.StartedLoadingUrl,
            is VirtualRaceRegistrationHolderViewModelEvent.PressedRegisterCtaOnEventDetailsPage,
            is VirtualRaceRegistrationHolderViewModelEvent.StartedLoadingNewRegisteredEvents -> showLoading(true)
            is WebViewBaseViewModelEvent.CompletedLoadingUrl,
            is VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingEventDetailsPage,
            is VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingNewRegisteredEvents -> showLoading(false)
            is VirtualRaceRegistrationHolderViewModelEvent.CompletedLoadingRegistrationPage -> {
                showLoading(false)
                logEvent(ViewEventNameAndProperties.VirtualRaceRegistrationPageViewed())
            }
            is VirtualRaceRegistrationHolderViewModelEvent.CompletedRegistration -> {
                showLoading(false)
                // The name comes from this screen's intent extra, and the UUID comes from the
                // event.
                logEvent(ActionEventNameAndProperties.VirtualRaceRegistrationCompleted(eventName, event.externalEventUUID))
            }
            is VirtualRaceRegistrationHolderViewModelEvent.ViewRegisteredEvents -> openRegisteredEvents()
            is VirtualRaceRegistrationHolderViewModelEvent.SendEmailRequest ->
                startExternalActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(event.url)))
            is VirtualRaceRegistrationHolderViewModelEvent.SendSmsRequest ->
                startExternalActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(event.scheme)).apply {
                    // The SMS body, when present, is sent in the sms_body extra. Otherwise the
                    // intent holds only the scheme URI.
                    event.body?.let { putExtra("sms_body", it) }
                })
            is VirtualRaceRegistrationHolderViewModelEvent.LaunchExternalLink ->
                startExternalActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
            else -> {}
        }
    }

    /**
     * Starts the registrations screen with a bundle built from this event's UUID and applies the
     * slide animations. It then finishes, so that pressing back does not return to the web
     * registration.
     */
    private fun openRegisteredEvents() {
        // The registrations screen opens the leg of the event just registered for (RACE_ID).
        val intent = Intent(this, VirtualRaceRegistrationsActivity::class.java)
            .putExtras(VirtualRaceRegistrationsActivity.bundleForRaceSelection(externalEventUUID))
        startActivity(intent)
        // Called right after startActivity, where it sets the animation for that transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        finish()
    }

    /**
     * Catches ActivityNotFoundException, so a link with no app to open it is only logged and the
     * screen stays open.
     */
    private fun startExternalActivity(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtil.e(TAG, "No app to handle ${intent.data}", e)
        }
    }

    /**
     * Switches only between VISIBLE and GONE, so the hidden indicator takes no layout space.
     */
    private fun showLoading(loading: Boolean) {
        binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Sends an analytics event's name and properties to the external event logger. Both the
     * page-view event and the completed-registration event go through it.
     */
    private fun logEvent(event: EventNameAndProperties) {
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Passes the activity's pause and resume on to the web view, which pauses work such as
     * animations while the screen is not in front.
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
