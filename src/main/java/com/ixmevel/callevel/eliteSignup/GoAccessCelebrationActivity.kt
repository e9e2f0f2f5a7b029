/*
 * The view model is built through the viewModelBuilder delegate from the Go grant helper, the
 * bypass-paywall setting, the user settings and the event logger. onCreate subscribes to the view
 * model's events before it sends CheckGoAccessStatus, and every resume sends Shown. ShowLoading,
 * HideLoading and Finish from the view model drive the spinner and close the screen.
 */
package com.ixmevel.callevel.eliteSignup

import android.os.Bundle
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.settings.BypassPaywallSettingWrapperImpl
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.databinding.ActivityGoAccessCelebrationBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.util.GiveGoAccessUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shown after a "give Go access" link: asks the server for the Go grant and celebrates it, or
 * closes when no access was given.
 */
class GoAccessCelebrationActivity : BaseActivity() {

    private lateinit var binding: ActivityGoAccessCelebrationBinding
    /**
     * A PublishRelay keeps no past values, so an event accepted while nothing is subscribed is
     * lost.
     */
    private val viewEvents = PublishRelay.create<GoAccessCelebrationEvent.View>()

    private val viewModel by viewModelBuilder {
        GoAccessCelebrationViewModel(
            GiveGoAccessUtil(WebServiceFactory.getRKWebService(applicationContext)),
            BypassPaywallSettingWrapperImpl.newInstance(applicationContext),
            UserSettingsFactory.getInstance(applicationContext),
            EventLoggerFactory.getEventLogger()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoAccessCelebrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.continueButton.setOnClickListener { finish() }

        // Events are observed on the main thread because the handlers touch views and finish the
        // activity. An error is only logged, and the stream then ends, so later view model events
        // are no longer handled.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEvents)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        when (event) {
                            GoAccessCelebrationEvent.ViewModel.ShowLoading -> binding.loadingSpinner.show()
                            GoAccessCelebrationEvent.ViewModel.HideLoading -> binding.loadingSpinner.hide()
                            GoAccessCelebrationEvent.ViewModel.Finish -> finish()
                        }
                    },
                    { LogUtil.e(TAG, "Error in view model event subscription", it) }
                )
        )
        // This is sent only after the subscription above exists, so the relay does not drop the
        // status check.
        viewEvents.accept(GoAccessCelebrationEvent.View.CheckGoAccessStatus)
    }

    override fun onResume() {
        super.onResume()
        // Shown is sent on every resume, so returning to the screen reports it again.
        viewEvents.accept(GoAccessCelebrationEvent.View.Shown)
    }

    companion object {
        private const val TAG = "GoAccessCelebrationActivity"

        @JvmStatic
        fun intentWrapper(): IntentWrapper = NavIntentWrapper(GoAccessCelebrationActivity::class.java)
    }
}
