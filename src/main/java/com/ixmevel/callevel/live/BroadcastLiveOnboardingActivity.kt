/*
 * Shows an intro screen for broadcasting live tracking, with two actions. Continue logs a setup
 * click, sets the has-set-up flag, turns live tracking on, opens the live tracking preferences
 * screen with the choose-contacts extra set, and finishes. Go back logs a close click and
 * finishes. Both buttons and system back use the same slide-down exit animation. The page name and
 * loggable type are also handed to the base class through its hooks.
 */
package com.ixmevel.callevel.live

import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityBroadcastLiveOnboardingBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional

import java.util.HashMap

class BroadcastLiveOnboardingActivity : BaseActivity() {
    /**
     * Click event names append a suffix to this name, giving for example
     * "app.start.broadcast-live-intro.setup-click".
     */
    private val PAGE_NAME = "app.start.broadcast-live-intro"
    private val SETUP_CLICK = ".setup-click"
    private val CLOSE_CLICK = ".close-click"

    /**
     * Lazy, so the logger is only fetched when a click is first logged.
     */
    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    private lateinit var viewBinding: ActivityBroadcastLiveOnboardingBinding

    /**
     * Both values are fixed at construction and returned unchanged by the hooks below.
     */
    private val viewEventName: Optional<String> = Optional.of(PAGE_NAME)
    private val loggableType: Optional<LoggableType> = Optional.of(LoggableType.ACTIVITY_CARDIO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityBroadcastLiveOnboardingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.continueButton.setOnClickListener {
            analyticsSetupClicked()
            // Both preference flags are set before the preferences screen is started.
            RKPreferenceManager.getInstance(applicationContext).setHasSetupLiveTrackingBefore(true)
            RKPreferenceManager.getInstance(applicationContext).setRKLiveTracking(true)
            val intent = Intent(this@BroadcastLiveOnboardingActivity, LiveTrackingPreferencesActivity::class.java)
            intent.putExtra(LiveTrackingManager.CHOOSE_CONTACTS , true)
            startActivity(intent)
            // The entering screen stays in place while this one slides down.
            overridePendingTransition(R.anim.activity_stay,R.anim.activity_out_down)
            this@BroadcastLiveOnboardingActivity.finish()
        }

        viewBinding.goBackButton.setOnClickListener {
            analyticsBackClicked()
            // finish runs before the transition override here, and the override still applies to
            // this pending close.
            finish()
            overridePendingTransition(R.anim.activity_stay,R.anim.activity_out_down)
        }
    }

    override fun onBackPressed() {
        // Applied after the default back handling, so system back matches the buttons' animation.
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_stay,R.anim.activity_out_down)
    }

    override fun getViewEventName(): Optional<String> {
        return viewEventName
    }

    override fun getLoggableType(): Optional<LoggableType> {
        return loggableType
    }

    private fun analyticsSetupClicked() {
        // The two analytics helpers differ only in these two values and the event suffix.
        val parameters: MutableMap<EventProperty, String> = HashMap()
        parameters[EventProperty.CLICKED_THING] = "setupButton"
        parameters[EventProperty.CLICK_INTENT] = "setup live tracking"

        eventLogger.logClickEvent("$PAGE_NAME$SETUP_CLICK", PAGE_NAME, Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.absent(), Optional.of(parameters))
    }

    private fun analyticsBackClicked() {
        val parameters: MutableMap<EventProperty, String> = HashMap()
        parameters[EventProperty.CLICKED_THING] = "goBackButton"
        parameters[EventProperty.CLICK_INTENT] = "go back to start"

        eventLogger.logClickEvent("$PAGE_NAME$CLOSE_CLICK", PAGE_NAME, Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.absent(), Optional.of(parameters))
    }
}
