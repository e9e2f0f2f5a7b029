/*
 * Asks why the user signed up, using the shared question layout with five goal buttons and itself
 * as the click listener. A click turns the button text into a hyphenated identifier, then asks the
 * presenter to navigate and to log. The presenter calls back proceedToDistanceCheck, which
 * forwards this activity's intent extras. A page-viewed event is logged on every resume.
 */
package com.ixmevel.callevel.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.onboarding.distancecheck.OnboardingDistanceCheckActivity
import com.ixmevel.callevel.pro.R
import com.google.common.collect.ImmutableMap

class OnboardingSignupReasonActivity : BaseActivity(), OnboardingSignupReasonActivityContract.View, View.OnClickListener {
    /**
     * The same logger instance is passed to the presenter, so both log through it.
     */
    private val eventLogger = EventLogger.getInstance(this)
    /**
     * The presenter keeps this activity as its view and calls proceedToDistanceCheck on it.
     */
    private val presenter: OnboardingSignupReasonActivityContract.Presenter = OnboardingSignupReasonPresenter(this, eventLogger)
    private val athleteImageResourceID = R.drawable.whats_your_goal
    private val headerTextID = R.string.onboarding_why_callevel_header
    private val summaryTextID = R.string.onboarding_why_callevel_summary
    /**
     * Keys are string resource IDs for button text, and values become each button's tag.
     * ImmutableMap keeps insertion order, so the i-th entry fills the layout's i-th child button.
     */
    private val buttonContent = ImmutableMap.of<Int, String>(
            R.string.onboarding_why_callevel_lose_weight_btn, "The user's goal is to lose weight", //Lose weight
            R.string.onboarding_why_callevel_get_in_shape_btn, "The user's goal is to get in shape", //Get in shape
            R.string.onboarding_why_callevel_run_race_btn, "The user's goal is to run a race", //Run a race
            R.string.onboarding_why_callevel_run_more_btn, "The user's goal is to run more often", //Run more/start running
            R.string.onboarding_why_callevel_other_btn, "The user's goal is not listed" //Other
    )

    private fun getButtonIdentifier(buttonText: String) : String {
        // Only spaces are replaced, so "Run a race" becomes "run-a-race".
        return buttonText.lowercase().replace(' ', '-')
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Initialize UI components
        val onboardingQuestionLayoutUtil = OnboardingQuestionActivityLayoutUtil(this, this)
        // Calls setContentView, so it must run after super.onCreate.
        onboardingQuestionLayoutUtil.setupUIElements(athleteImageResourceID, buttonContent, headerTextID, summaryTextID)
    }

    override fun onRestart() {
        super.onRestart()
        // Slides back in from the right, the reverse of the slide-left transition used when the
        // layout is first shown.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun shouldCheckLocationPermissionOnStart(): Boolean = false

    override fun onClick(view: View?) {
        // The skip button is also a Button with a tag, so it takes this path too; other views are
        // ignored.
        if(view is Button) {
            val buttonText = view.text as String
            val analyticsIntent = view.tag as String
            val buttonIdentifier = getButtonIdentifier(buttonText)

            presenter.navigationButtonClicked()
            // The identifier is used twice: with "run-a-race", the click event name becomes
            // "app.onboarding.goal.run-a-race.click".
            presenter.logNavigationEvent(buttonIdentifier, buttonText, analyticsIntent, buttonIdentifier)
        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs when returning from the distance check, so each return logs another view.
        val eventNameAndProperties = ViewEventNameAndProperties.OnboardingQuestionnairePageViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    override fun proceedToDistanceCheck() {
        val distanceCheckActivity = Intent(this@OnboardingSignupReasonActivity, OnboardingDistanceCheckActivity::class.java)
        val extras = intent.extras
        // Extras are null when the activity was started without any, and then nothing is
        // forwarded.
        if(extras != null)
            distanceCheckActivity.putExtras(extras)

        startActivity(distanceCheckActivity)
    }
}
