/*
 * Reads the participant URL and the event and sub-event names from the extras that newIntent sets,
 * and builds the view model from them lazily. On create it subscribes to the event stream that the
 * view model's load returns for that URL and web view handler. Events are observed on the main
 * thread, and only three kinds change the screen: no connectivity, the start of a load and the end
 * of a load. Every other event is ignored. The web view is paused and resumed together with the
 * activity.
 */
package com.ixmevel.callevel.virtualraces.racestab.participantdashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ixmevel.callevel.WebViewBaseViewModelEvent
import com.ixmevel.callevel.WebkitWebViewHandler
import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.WebviewLayoutToolbarBinding
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows a registered race's participant dashboard in a web view, with a loading indicator while
 * pages load. The view model logs the dashboard view once its own page has loaded.
 */
class RaceParticipantWebDashboardActivity : BaseActivity() {

    companion object {
        private const val TAG = "RaceParticipantWebDashboardActivity"
        private const val EXTRA_PARTICIPANT_URL = "participantUrl"
        private const val EXTRA_EVENT_NAME = "registeredEventName"
        private const val EXTRA_SUB_EVENT_NAME = "subEventName"

        fun newIntent(context: Context, participantUrl: String, registeredEventName: String?, subEventName: String?): Intent {
            return Intent(context, RaceParticipantWebDashboardActivity::class.java).apply {
                putExtra(EXTRA_PARTICIPANT_URL, participantUrl)
                putExtra(EXTRA_EVENT_NAME, registeredEventName)
                putExtra(EXTRA_SUB_EVENT_NAME, subEventName)
            }
        }
    }

    private lateinit var binding: WebviewLayoutToolbarBinding
    /**
     * It is lazy, so the intent is read on first use in onCreate. The same value serves both the
     * null check there and the view model.
     */
    private val participantUrl by lazy { intent.getStringExtra(EXTRA_PARTICIPANT_URL) }

    /**
     * It is lazy, so it is built only after the URL check in onCreate passes. The event and
     * sub-event names may be null, because newIntent accepts null for both.
     */
    private val viewModel by lazy {
        RaceParticipantWebDashboardViewModel(
            ConnectivityCheckerFactory.getConnectivityChecker(this),
            participantUrl,
            intent.getStringExtra(EXTRA_EVENT_NAME),
            intent.getStringExtra(EXTRA_SUB_EVENT_NAME),
            EventLoggerFactory.getEventLogger()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebviewLayoutToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = participantUrl
        // Without a URL there is nothing to load, so the screen logs and closes before the view
        // model is ever built.
        if (url == null) {
            LogUtil.e(TAG, "No participant url to load")
            finish()
            return
        }
        // Errors from the stream are only logged, so a failed stream leaves the screen open with
        // whatever the web view already shows.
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
                // A missing connection ends the screen after a short generic error toast.
                Toast.makeText(this, R.string.race_generic_error, Toast.LENGTH_SHORT).show()
                finish()
            }
            is WebViewBaseViewModelEvent.StartedLoadingUrl -> binding.loadingView.visibility = View.VISIBLE
            is WebViewBaseViewModelEvent.CompletedLoadingUrl -> binding.loadingView.visibility = View.GONE
            else -> {}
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
