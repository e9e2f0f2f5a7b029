/*
 * Shows the onboarding question about recent running distance and sends each answer to the
 * presenter. The view and presenter call each other: button taps become presenter calls, and the
 * presenter answers by calling one of the `proceedTo` methods. Each button id maps to two strings,
 * a quoted button identifier and a shorter event identifier. Both strings are logged, and the
 * button identifier also chooses the branch. Incoming intent extras are copied onto the
 * running-pack intro and the start screen, but not onto the elite upsell.
 */
package com.ixmevel.callevel.onboarding.distancecheck

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView
import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.onboarding.GoalsOnboardingQuestion
import com.ixmevel.callevel.onboarding.OnboardingQuestionActivityLayoutUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningpacks.intro.RunningPackIntroActivity
import com.google.common.collect.ImmutableMap

class OnboardingDistanceCheckActivity : BaseActivity(), OnboardingDistanceCheckActivityContract.View, View.OnClickListener {
    /**
     * This stays null until `onCreate`, and the safe calls below make any earlier click do
     * nothing.
     */
    private var presenter: OnboardingDistanceCheckActivityContract.Presenter? = null
    private val athleteImageResourceID = R.drawable.whats_your_running_ability
    /**
     * Guava's ImmutableMap keeps insertion order. This map goes to the layout helper together with
     * the image, header and summary resources.
     */
    private val buttonLabels = ImmutableMap.of(R.string.onboarding_distance_under_a_mile_btn, "The user has run less than a mile",
                                                                  R.string.onboarding_distance_one_or_two_miles_btn, "The user has run 1-2 miles recently",
                                                                  R.string.onboarding_distance_more_than_three_btn, "The user has run more then 3 miles",
                                                                  R.string.onboarding_distance_no_recent_run_btn, "The user hasn't run recently")
    private val headerTextID = R.string.onboarding_distance_header
    private val summaryTextID = R.string.onboarding_distance_description

    //Identifiers for each button
    private val underMileIdentifier = "'Less than a Mile'"
    private val oneTwoMilesIdentifier = "'1-2'"
    private val moreThanThreeIdentifier = "'More than 3'"
    private val noRecentRunIdentifier = "'Nothing'"
    private val skipButtonIdentifier = "'skip'"

    //Event identifiers for each button
    private val underMileEventIdentifier = "less-than-a-mile"
    private val oneTwoMilesEventIdentifier = "one-two"
    private val moreThanThreeEventIdentifier = "more-than-three"
    private val noRecentRunEventIdentifier = "none"
    private val skipButtonEventIdentifier = "skip"

    /**
     * Any id not listed throws, so adding a button to the layout requires a case here and in
     * `getEventIdentifier`.
     */
    private fun getButtonIdentifier(button: Button): String {
        return when (button.id) {
            R.id.distanceNoRunBtn -> noRecentRunIdentifier
            R.id.distanceUnderMileBtn -> underMileIdentifier
            R.id.distanceMoreThanThreeBtn -> moreThanThreeIdentifier
            R.id.distanceOneOrTwoMilesBtn -> oneTwoMilesIdentifier
            R.id.skipBtn -> skipButtonIdentifier
            else -> throw IllegalArgumentException("Button passed in should exist on layout, and thus match one of these cases.")
        }
    }

    private fun getEventIdentifier(button: Button): String {
        return when (button.id) {
            R.id.distanceNoRunBtn -> noRecentRunEventIdentifier
            R.id.distanceUnderMileBtn -> underMileEventIdentifier
            R.id.distanceMoreThanThreeBtn -> moreThanThreeEventIdentifier
            R.id.distanceOneOrTwoMilesBtn -> oneTwoMilesEventIdentifier
            R.id.skipBtn -> skipButtonEventIdentifier
            else -> throw IllegalArgumentException("Button passed in should exist on layout, and thus match one of these cases.")
        }
    }

    /**
     * Clicks on views that are not Buttons are ignored. The tag cast requires every answer button
     * to carry a String tag, and a null or non-String tag throws.
     */
    override fun onClick(view: View?) {
        if(view is Button) {
            val analyticsIntent = view.tag as String
            val buttonIdentifier = getButtonIdentifier(view)
            val eventIdentifier = getEventIdentifier(view)

            // Only "More than 3" and skip get their own handlers. Under a mile, 1-2 miles and no
            // recent run all take the less-than-three path.
            when (buttonIdentifier) {
                moreThanThreeIdentifier -> presenter?.moreThanThreeMilesTapped()
                skipButtonIdentifier -> presenter?.skipTapped()
                else -> presenter?.lessThanThreeMilesTapped()
            }

            // Logging happens after the navigation call, and it runs for every tapped button.
            presenter?.logNavigationEvent(buttonIdentifier, analyticsIntent, eventIdentifier)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before the layout helper wires this activity in as the click
        // listener.
        presenter = OnboardingDistanceCheckPresenter.newInstance(this, this)

        //Setup Base UI
        val layoutUtil = OnboardingQuestionActivityLayoutUtil(this, this)
        layoutUtil.setupUIElements(athleteImageResourceID, buttonLabels, headerTextID, summaryTextID)

        // Only four answers are used, so the fifth button is hidden
        val fifthButton = findViewById<Button>(R.id.onboardingButtonFive)
        fifthButton.setVisibility(View.GONE)
        //Finish Base UI setup
    }

    override fun onResume() {
        super.onResume()

        // The page-viewed event is sent on every resume, so returning to this screen logs it
        // again.
        ViewEventNameAndProperties.OnboardingQuestionnairePageViewed()
                .let {eventNameAndProperties -> EventLogger.getInstance(applicationContext).logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)}
    }

    override fun proceedToEliteSignupUpsell() {
        // This intent carries no extras from the incoming intent, unlike the other two
        // destinations. After signup, the upsell is told to go on to the new-user start screen.
        val startIntent = EliteSignupActivity.create(this,
                PurchaseChannel.NEW_USER_ONBOARDING, EliteSignupDisplayView.DEFAULT,
                PostEliteSignupPage.NEW_USER_START_SCREEN)
        startActivity(startIntent)
    }

    override fun proceedToGoalsOnboarding() {
        val startIntent = Intent(this, GoalsOnboardingQuestion::class.java)
        startActivity(startIntent)
    }

    override fun proceedToRunningPackIntro() {
        val startIntent = Intent(this, RunningPackIntroActivity::class.java)

        val bundle = intent.extras
        if (bundle != null) {
            startIntent.putExtras(bundle)
        }

        // This is put after `putExtras`, so it overwrites any "From" value copied from the
        // incoming extras.
        startIntent.putExtra("From", "Onboarding")
        startActivity(startIntent)
    }

    override fun proceedToStartScreen() {
        val startIntent = Intent(this, CalleVelActivity::class.java)

        val bundle = intent.extras
        if (bundle != null) {
            startIntent.putExtras(bundle)
        }

        // Assigning `flags` replaces any flags set earlier on the intent. CLEAR_TOP finishes the
        // activities above an existing CalleVelActivity in the task.
        startIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(startIntent)
    }

    /**
     * Returns false so this screen reports that no location permission check is needed on start.
     */
    override fun shouldCheckLocationPermissionOnStart(): Boolean = false
}
