/*
 * Hosts the Compose education screens for adaptive training and routes their buttons. onCreate
 * first reads the purchase channel and race distance from the intent, then sets content. Every
 * button press is logged through the utils object before it is handled. Back, Close and Continue
 * move between screens or finish the activity. Get Started either opens onboarding directly or
 * launches the paywall; a matching OK result in onActivityResult then opens onboarding. The
 * companion builds the launching intent using the same extra keys that retrieveIntentInfo reads.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.toArgb
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.core.extensions.enableEdgeToEdgeSupport
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.AdaptiveTrainingEducationScreen
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationButtonTypes
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenActions
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenTypes
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.compose.theme.DsColor

class AdaptiveTrainingEducationActivity : BaseActivity() {
    /**
     * Stays UNTRACKED unless the intent supplies a channel; navigateToPaywall then substitutes a
     * fixed fallback value.
     */
    private var purchaseChannel: PurchaseChannel = PurchaseChannel.UNTRACKED
    /**
     * Null unless the intent carries a non-negative ordinal; it is handed to onboarding unchanged.
     */
    private var raceDistance: AdaptiveTrainingRaceDistanceAnswer? = null
    /**
     * Created on first use inside setContent; it supplies both the analytics logging and the unit
     * flag for the screens.
     */
    private val utils: AdaptiveTrainingEducationUtils by lazy {
        AdaptiveTrainingEducationUtils(
            eventLogger = EventLoggerFactory.getEventLogger(),
            statsSettings = PreferencesModule.statsSettings(this),
        )
    }

    private val goAccessSettings: GoAccessSettings by lazy {
        PreferencesModule.goAccessSettings(this)
    }

    private val userSettings: UserSettings = UserSettingsFactory.getInstance(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContent, so purchaseChannel and raceDistance are set before any button
        // can use them.
        retrieveIntentInfo()
        enableEdgeToEdgeSupport(false, navigationBarColor = DsColor.OneOff.background.toArgb())
        setContent {
            val navController: NavHostController = rememberNavController()
            AdaptiveTrainingEducationScreen(
                navController = navController,
                screenActions = EducationScreenActions(
                    onScreenViewed = utils::logScreenViewed,
                    onButtonPressed = { screenType, buttonType ->
                        utils.logButtonPressed(screenType, buttonType)
                        handleEducationScreenButtonNavigation(buttonType, screenType, navController)
                    }
                ),
                isMetric = utils.isMetric,
            )
        }
    }

    /**
     * Handles navigation based on which button the user tapped:
     *
     * - For **Back**:
     *   - If on the Personalization screen, finish the activity.
     *   - Otherwise, navigate back to the previous screen.
     *
     * - For **Close**:
     *   - Finishes the activity immediately.
     *
     * - For **Continue**:
     *   - Navigates to the next screen in sequence, depending on the current screen:
     *     - Personalization → Watch Compatibility
     *     - Watch Compatibility → Flexibility
     *     - Flexibility → Interval Guidance
     *
     * - For **Get Started**:
     *   - If the user does NOT have a Go subscription, navigate to the paywall.
     *   - If the user DOES have a Go subscription, proceed to adaptive training onboarding.
     */
    private fun handleEducationScreenButtonNavigation(
        buttonType: EducationButtonTypes,
        screenType: EducationScreenTypes,
        navController: NavHostController,
    ) {
        when (buttonType) {
            is EducationButtonTypes.BackButton -> {
                if (screenType == EducationScreenTypes.Personalization) {
                    finish()
                } else {
                    navController.popBackStack()
                }
            }
            is EducationButtonTypes.CloseButton -> finish()
            is EducationButtonTypes.ContinueButton -> {
                when (screenType) {
                    EducationScreenTypes.Personalization -> {
                        navController.navigate(EducationScreenTypes.WatchCompatibility)
                    }
                    EducationScreenTypes.WatchCompatibility -> {
                        navController.navigate(EducationScreenTypes.Flexibility)
                    }
                    EducationScreenTypes.Flexibility -> {
                        navController.navigate(EducationScreenTypes.IntervalGuidance)
                    }
                    // Continue on the Interval Guidance screen triggers no navigation.
                    EducationScreenTypes.IntervalGuidance -> {}
                }
            }
            is EducationButtonTypes.GetStartedButton -> {
                if (!goAccessSettings.hasGoSubscription) navigateToPaywall() else navigateToAdaptiveTrainingOnboarding()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with request code 1337 continues to onboarding; any other result
        // leaves the user on the current education screen.
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            navigateToAdaptiveTrainingOnboarding()
        }
    }

    private fun retrieveIntentInfo() {
        intent?.let {
            // The extra is read as a Parcelable and then cast, so it must hold a PurchaseChannel.
            if (it.hasExtra("extraPurchaseChannel")) {
                purchaseChannel =
                    it.getParcelableExtra<Parcelable>("extraPurchaseChannel")!! as PurchaseChannel
            }
            if (it.hasExtra(RACE_DISTANCE_ANSWER_EXTRA)) {
                // The -1 default marks a missing value. A null ordinal written by intentWrapper
                // also reads back as the default, which leaves raceDistance null. The ordinal
                // indexes entries, so the writer and the reader depend on the same enum order.
                it.getIntExtra(RACE_DISTANCE_ANSWER_EXTRA, -1).let { ordinal ->
                    if (ordinal >= 0) raceDistance = AdaptiveTrainingRaceDistanceAnswer.entries[ordinal]
                }
            }
        }
    }

    private fun navigateToAdaptiveTrainingOnboarding() {
        // Only gender, taken from user settings, and the race distance come from this flow; every
        // other answer field is passed as false, null, zero or an empty list.
        startActivity(
            TrainingModule.getInitialOnboardingIntent(
                OnboardingUserResponse(
                    userSettings.getString("gender"),
                    raceDistance,
                    false,
                    null,
                    false,
                    null,
                    false,
                    0.0,
                    null,
                    false,
                    ArrayList(),
                    false,
                ),
                this
            )
        )
        // Finishing after starting onboarding removes the education flow from the back stack.
        finish()
    }

    private fun navigateToPaywall() {
        // A channel supplied by the caller is kept; only the untracked default is replaced.
        if (purchaseChannel == PurchaseChannel.UNTRACKED) {
            purchaseChannel = PurchaseChannel.ADAPTIVE_WORKOUTS_GET_STARTED_FLOW_PAYWALL
        }

        PaywallLauncher.newInstance().launchCorePaywallForResult(
            this,
            purchaseChannel,
            false,
        )
    }

    companion object {
        private const val RACE_DISTANCE_ANSWER_EXTRA = "race_distance_answer_extra"
        /**
         * Writes the extras under the same keys that retrieveIntentInfo reads, storing the race
         * distance as its ordinal, or null when there is no answer.
         */
        @JvmStatic
        fun intentWrapper(
            purchaseChannel: PurchaseChannel,
            raceDistanceAnswer: AdaptiveTrainingRaceDistanceAnswer?,
        ): IntentWrapper =
            NavIntentWrapper(
                AdaptiveTrainingEducationActivity::class.java,
                bundleOf(
                    "extraPurchaseChannel" to purchaseChannel,
                    RACE_DISTANCE_ANSWER_EXTRA to raceDistanceAnswer?.ordinal,
                )
            )
    }
}
