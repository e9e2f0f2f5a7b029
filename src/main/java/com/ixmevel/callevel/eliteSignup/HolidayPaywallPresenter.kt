/*
 * Drives the holiday paywall screen. onCreate fills the view's labels and gives the product types
 * to the shared EliteSignupPresenter. onStart binds the view to that delegate and runs a
 * once-per-second countdown to the offer end date. onStop cancels the timer and unbinds the view.
 * Each button handler first logs a PaywallButtonPressed event, then either forwards to the
 * delegate or acts on the view directly. The only mutable state is countdownTimer, which onStop
 * sets back to null so that onStart can build a new timer.
 */
package com.ixmevel.callevel.eliteSignup

import android.content.Intent
import android.os.CountDownTimer
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.web.RKURLCreator
import java.util.Date

class HolidayPaywallPresenter(
        private val activity: HolidayPaywallActivityType,
        private val metadata: HolidayUpsellMetadata,
        private val logger: EventLogger,
        private val presenterDelegate: EliteSignupPresenter
) : HolidayPaywallPresenterType {
    /**
     * The duration is fixed when each timer is built. If endDate has already passed, the value
     * is negative, so onCreate skips starting the timer. It ticks every 1000 ms.
     */
    private var countdownTimer: CountDownTimer? = null

    /**
     * Each call builds a new timer whose length is the milliseconds from now until endDate. A
     * timer rebuilt after a stop therefore runs for the real remaining time, not the first length.
     */
    private fun newCountdownTimer() = object : CountDownTimer(metadata.endDate.time - Date().time, 1000) {
        override fun onTick(ms: Long) {
            // Splits the remaining milliseconds into whole units and drops the part below one
            // second. For example, ms = 90061000 is 90061 s, which gives 1 day, 1 hour, 1 minute
            // and 1 second.
            val seconds = ((ms / 1000) % 60).toInt()
            val minutes = ((ms / 1000) % 3600 / 60).toInt()
            val hours = ((ms / 1000) % 86400 / 3600).toInt()
            // Days are not wrapped, so an offer many days away shows the full day count.
            val days = (ms / 1000 / 86400).toInt()
            updateCountdown(days, hours, minutes, seconds)
        }

        override fun onFinish() {
            // The last onTick need not reach zero, so the finish handler sets the label to all
            // zeros itself.
            updateCountdown(0, 0, 0, 0)
        }
    }
    /**
     * Used as the paywall type on both the viewed event and every button-press event.
     */
    private val paywallType = "Holiday Nov 2019"

    override fun onCreate() {
        // Compares against the current time; the timer takes its length when it is built.
        if (Date() < metadata.endDate) {
            countdownTimer = newCountdownTimer().start()
        } else {
            // When the offer is already over here, the countdown is hidden rather than set to
            // zero.
            activity.hideCountdown(true)
        }

        // Passes false to the delegate's Amplitude logging setting. This presenter sends its own
        // paywall events through logger.
        presenterDelegate.setLoggingForAmplitude(false)
        // Products come from the metadata. The yearly and monthly handlers below forward clicks to
        // this same delegate.
        presenterDelegate.setMonthlyProductType(metadata.monthlyProduct)
        presenterDelegate.setYearlyProductType(metadata.yearlyProduct)

        if (presenterDelegate.showSkipButton()) {
            activity.unhideSkipButton(R.string.global_skip)
        }

        activity.updateTopBulletLabel(metadata.bulletPoint0)
        activity.updateMiddleBulletLabel(metadata.bulletPoint1)
        activity.updateBottomBulletLabel(metadata.bulletPoint2)

        activity.updateSubscriptionDetailsLabel(R.string.holiday_subscriptionDetailsText)

        // Both price texts start out empty, with null and zero for the remaining arguments.
        activity.setYearlyText("", null)
        activity.setMonthlyText("", null, 0, 0)
        activity.updateSaveLabel(R.string.holiday_save50Percent, true)

        activity.updateTermsOfServiceLabel(R.string.accountCreation_TOS)
        activity.updatePrivacyPolicyLabel(R.string.accountCreation_PP)
    }

    override fun onStart() {
        // Binding happens on every start and is undone in onStop, so the delegate holds the view
        // only between the two.
        presenterDelegate.bindView(activity)

        // The timer is cancelled in onStop; an offer that ended meanwhile shows all zeros.
        if (countdownTimer == null) {
            if (Date() < metadata.endDate) {
                countdownTimer = newCountdownTimer().start()
            } else {
                updateCountdown(0, 0, 0, 0)
            }
        }

        // Logged on every start, so coming back to the screen logs another view event, tagged with
        // the purchase channel's name.
        ViewEventNameAndProperties.PaywallViewed(paywallType, metadata.purchaseChannel.channelName)
                .run { logger.logEventExternal(name, properties) }
    }

    override fun onStop() {
        // The timer is cancelled first so it stops updating the view. The null that follows tells
        // onStart to build a new one.
        countdownTimer?.cancel()
        countdownTimer = null
        presenterDelegate.unbindView()
    }

    override fun handleCloseButtonPressed() {
        logButtonClickEvent("Close")
        activity.dismiss()
    }

    override fun handleSkipButtonPressed() {
        logButtonClickEvent("Skip")
        // Skip goes through the delegate's back handling, while close dismisses the view directly.
        presenterDelegate.onBackPressed()
    }

    override fun handleYearlyButtonPressed() {
        logButtonClickEvent("Yearly")
        presenterDelegate.onYearlyClicked()
    }

    override fun handleMonthlyButtonPressed() {
        logButtonClickEvent("Monthly")
        presenterDelegate.onMonthlyClicked()
    }

    override fun handlePrivacyPolicyButtonPressed() {
        logButtonClickEvent("Privacy Policy")
        // Opens the privacy policy URI with ACTION_VIEW through the view's push.
        activity.push(Intent(Intent.ACTION_VIEW, RKURLCreator.getPrivacyPolicyURI()))
    }

    override fun handleTermsOfServiceButtonPressed() {
        logButtonClickEvent("Terms of Service")
        activity.push(Intent(Intent.ACTION_VIEW, RKURLCreator.getTermsOfServiceURI()))
    }

    /**
     * Returns the delegate's result unchanged as the Boolean the interface requires.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            presenterDelegate.handleActivityResult(requestCode, resultCode, data)

    private fun updateCountdown(days: Int, hours: Int, minutes: Int, seconds: Int) {
        // Every countdown update uses the same format resource, and the view fills in the four
        // values.
        activity.updateCountdownLabel(R.string.holiday_countdownFormat, days, hours, minutes, seconds)
    }

    private fun logButtonClickEvent(buttonName: String) {
        // Sends the button name together with the holiday paywall type.
        ActionEventNameAndProperties.PaywallButtonPressed(buttonName, paywallType)
                .run { logger.logEventExternal(name, properties) }
    }
}
