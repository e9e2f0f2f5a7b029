/*
 * Builds a debug settings screen from a preference XML resource and wires each entry to an action
 * when tapped. onCreatePreferences looks up every entry by a string-resource key, stores it in a
 * lateinit field and attaches a click listener that either launches a demo or debug activity or
 * saves a switch's new value. The analytics heads-up display switch is the only multi-step flow:
 * it may send the user to the system overlay permission screen, and onActivityResult finishes the
 * job when they return. The one asynchronous lookup, the default creator, is held in a
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.ixmevel.callevel.settings.debug

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.ixmevel.callevel.abtest.ABTestModule
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.debug.DemoButtonsActivity
import com.ixmevel.callevel.debug.DemoCellsActivity
import com.ixmevel.callevel.debug.DemoChipsActivity
import com.ixmevel.callevel.debug.DemoTagsActivity
import com.ixmevel.callevel.debug.DemoTooltipsActivity
import com.ixmevel.callevel.debug.DemoTypographyActivity
import com.ixmevel.callevel.debug.modals.DemoModalsActivity
import com.ixmevel.callevel.ecomm.ui.EcomRecommendationDebugActivity
import com.ixmevel.callevel.feedcontent.ui.FlexCardDemoActivity
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.headsUpDisplay.service.HeadsUpDisplayService
import com.ixmevel.callevel.infoPageData.ui.debug.DebugInfoPageActivity
import com.ixmevel.callevel.onboarding.OnboardingActivity
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.respositories.creators.CreatorsModule
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.ui.compose.demo.DemoComposeActivity
import com.ixmevel.callevel.util.DebugMemoryLeakDetector
import io.reactivex.disposables.CompositeDisposable
import com.ixmevel.callevel.ui.R as UiR

/**
 * Every entry in debug_preferences that this class looks up must exist, because each lookup ends
 * in !! or an explicit throw and the screen fails to open otherwise.
 */
class DebugSettingsFragment : PreferenceFragmentCompat() {

    companion object {
        /**
         * Used only to recognise the result from the overlay permission screen in
         * onActivityResult.
         */
        private const val overlayRequestCode = 200
    }

    /**
     * Created on first access, which is always inside a click listener or onCreatePreferences, so
     * a context is available then.
     */
    private val rkPreferenceManager: RKPreferenceManager by lazy { RKPreferenceManager.getInstance(context?.applicationContext) }

    private lateinit var demoTypography: Preference
    private lateinit var demoButtons: Preference
    private lateinit var demoCells: Preference
    private lateinit var demoModals: Preference
    private lateinit var demoTags: Preference
    private lateinit var demoTooltips: Preference
    private lateinit var demoChips: Preference
    private lateinit var demoOnboarding: Preference
    private lateinit var ecomDebugPref: Preference
    private lateinit var demoABTestPref: Preference
    private lateinit var infoPagePref: Preference
    private lateinit var analyticsHUD: SwitchPreferenceCompat
    private lateinit var memLeakDetectionPref: SwitchPreferenceCompat
    private lateinit var vrDebugPref: Preference
    private lateinit var acDebugPref: Preference
    private lateinit var demoCreatorTraining: Preference
    private lateinit var demoCreatorTrainingInvalidId: Preference
    private lateinit var notificationsRefactored: SwitchPreferenceCompat
    private lateinit var demoFlexCard: Preference
    private lateinit var demoChallengeCompletion: Preference
    private lateinit var demoCompose: Preference

    /**
     * Holds the creator lookup started by launchCreatorTraining so its callbacks can be dropped in
     * onDestroyView.
     */
    private val disposables = CompositeDisposable()

    private fun launchDemoTypography() {
        val intent = Intent(context, DemoTypographyActivity::class.java)
        startActivity(intent)
    }

    private fun launchDemoButtons() {
        val intent = Intent(context, DemoButtonsActivity::class.java)
        startActivity(intent)
    }

    private fun launchDemoCells() {
        val intent = Intent(context, DemoCellsActivity::class.java)
        startActivity(intent)
    }

    private fun launchDemoModals() {
        val intent = Intent(context, DemoModalsActivity::class.java)
        startActivity(intent)
    }

    private fun launchDemoTags() {
        val intent = Intent(context, DemoTagsActivity::class.java)
        startActivity(intent)
    }

    private fun launchDemoTooltips() {
        val intent = Intent(context, DemoTooltipsActivity::class.java)
        startActivity(intent)
    }

    private fun launchDemoChips() {
        val intent = Intent(context, DemoChipsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Copies any extras from the hosting activity's launch intent into the onboarding intent, so
     * onboarding sees the same arguments this screen was opened with; with no extras it starts
     * plain.
     */
    private fun launchOnboarding() {
        val intent = Intent(context, OnboardingActivity::class.java)
        activity?.intent?.extras?.let {
            intent.putExtras(it)
        }
        startActivity(intent)
    }

    private fun launchEcomDebug() {
        val intent = Intent(context, EcomRecommendationDebugActivity::class.java)
        startActivity(intent)
    }

    private fun launchInfoPage() {
        val intent = Intent(context, DebugInfoPageActivity::class.java)
        startActivity(intent)
    }

    private fun launchABTestDebug() {
        startActivity(
            ABTestModule.getDemoTestActivity(requireContext())
        )
    }

    /**
     * Asks the creators provider for the default creator and opens creator training for its id. If
     * the lookup fails, it opens the same screen with the id "invalid", so a tap always leads to a
     * screen. The callbacks call requireContext, which is why the subscription is tracked and
     * cleared with the view.
     */
    private fun launchCreatorTraining() {
        disposables.add(CreatorsModule.provider(requireContext()).defaultCreator
            .subscribe(
                {
                    startActivity(TrainingModule.getCreatorTrainingActivityIntent(requireContext(), it.creatorId))
                },
                {
                    // on error, fall back to an invalid creator id
                    startActivity(TrainingModule.getCreatorTrainingActivityIntent(requireContext(), "invalid"))
                }
            ))
    }

    /**
     * Opens creator training directly with the id "invalid", with no lookup, so no subscription is
     * needed.
     */
    private fun launchCreatorTrainingWithInvalidId() {
        startActivity(TrainingModule.getCreatorTrainingActivityIntent(requireContext(), "invalid"))
    }

    private fun launchDemoCompose() {
        val intent = Intent(context, DemoComposeActivity::class.java)
        startActivity(intent)
    }

    /**
     * Opens the system "display over other apps" screen for the package named in the URI, and
     * waits for a result tagged with overlayRequestCode.
     */
    private fun requestDrawOverlayPermission() {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.ixmevel.callevel.pro"))
        startActivityForResult(intent, overlayRequestCode)
    }

    /**
     * Stopping is a no-op if the fragment has no context, and stopping a service that is not
     * running does nothing.
     */
    private fun hideAnalyticsHUD() {
        val intent = Intent(context, HeadsUpDisplayService::class.java)

        context?.stopService(intent)
    }

    @SuppressLint("CheckResult")
    private fun showAnalyticsHUD() {
        val intent = Intent(context, HeadsUpDisplayService::class.java)
        context?.startService(intent)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is ignored and the permission is read directly, so returning from settings
        // starts the display only if the user actually granted the overlay right.
        if (requestCode == overlayRequestCode) {
            if (Settings.canDrawOverlays(this.context)) {
                showAnalyticsHUD()
            }
        }
    }

    /**
     * Each listener returns true to mark the tap as handled, so no further click processing runs
     * for that entry.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.debug_preferences, rootKey)

        demoTypography = findPreference<Preference>(getString(UiR.string.demoTypographyDebugScreenKey))!!
        demoTypography.setOnPreferenceClickListener {
            launchDemoTypography()
            return@setOnPreferenceClickListener true
        }

        demoButtons = findPreference<Preference>(getString(UiR.string.demoButtonsDebugScreenKey))!!
        demoButtons.setOnPreferenceClickListener {
            launchDemoButtons()
            return@setOnPreferenceClickListener true
        }

        demoCells = findPreference<Preference>(getString(UiR.string.demoCellsDebugScreenKey))!!
        demoCells.setOnPreferenceClickListener {
            launchDemoCells()
            return@setOnPreferenceClickListener true
        }

        demoModals = findPreference<Preference>(getString(UiR.string.demoModalsDebugScreenKey))!!
        demoModals.setOnPreferenceClickListener {
            launchDemoModals()
            return@setOnPreferenceClickListener true
        }

        demoTags = findPreference<Preference>(getString(UiR.string.demoTagsDebugScreenKey))!!
        demoTags.setOnPreferenceClickListener {
            launchDemoTags()
            return@setOnPreferenceClickListener true
        }

        demoTooltips = findPreference<Preference>(getString(UiR.string.demoTooltipsDebugScreenKey))!!
        demoTooltips.setOnPreferenceClickListener {
            launchDemoTooltips()
            return@setOnPreferenceClickListener true
        }

        demoChips = findPreference<Preference>(getString(UiR.string.demoChipsDebugScreenKey))!!
        demoChips.setOnPreferenceClickListener {
            launchDemoChips()
            return@setOnPreferenceClickListener true
        }

        demoOnboarding = findPreference<Preference>(getString(UiR.string.demoOnboardingScreenKey))!!
        demoOnboarding.setOnPreferenceClickListener {
            launchOnboarding()
            return@setOnPreferenceClickListener true
        }

        ecomDebugPref = findPreference(getString(UiR.string.demoEcomDebug))!!
        ecomDebugPref.setOnPreferenceClickListener {
            launchEcomDebug()
            return@setOnPreferenceClickListener true
        }

        // Unlike the other lookups, a missing A/B test entry fails with a message naming the key
        // instead of a bare null-pointer error.
        demoABTestPref = findPreference(getString(UiR.string.demoABTestDebugScreenKey))
            ?: throw Exception(
                "Demo AB Test preference with key " +
                    getString(UiR.string.demoABTestDebugScreenKey) +
                    " not defined"
            )
        demoABTestPref.setOnPreferenceClickListener {
            launchABTestDebug()
            return@setOnPreferenceClickListener true
        }

        infoPagePref = findPreference(getString(UiR.string.demoInfoPage))!!
        infoPagePref.setOnPreferenceClickListener {
            launchInfoPage()
            return@setOnPreferenceClickListener true
        }

        // When the switch is tapped, isChecked already holds the state after the tap, and that
        // value is saved before any permission check. If the user turns the switch on without
        // overlay permission, the saved flag is true, but the display starts only after permission
        // is granted in onActivityResult. For example, tapping on with no permission saves true
        // and opens settings; tapping off saves false and stops the service.
        analyticsHUD = findPreference(getString(UiR.string.analyticsPreferenceKey))!!
        analyticsHUD.setOnPreferenceClickListener {
            rkPreferenceManager.updateDisplayAnalyticsHUD(analyticsHUD.isChecked)

            val showHUD = analyticsHUD.isChecked
            val hasDrawOverlayPermission = Settings.canDrawOverlays(this.context)

            if (showHUD) {
                if (hasDrawOverlayPermission) {
                    showAnalyticsHUD()
                } else {
                    requestDrawOverlayPermission()
                }
            } else {
                hideAnalyticsHUD()
            }
            return@setOnPreferenceClickListener true
        }
        // The saved flag is applied after the listener is set; setting the value in code is not a
        // click, so it does not start or stop the service.
        analyticsHUD.setChecked(rkPreferenceManager.displayAnalyticsHUD)

        // One detector instance serves both the initial switch state and every later toggle on
        // this screen.
        val detector = DebugMemoryLeakDetector.newInstance(requireContext())
        memLeakDetectionPref = findPreference(getString(UiR.string.memLeakDetectionPreferenceKey))!!
        memLeakDetectionPref.setOnPreferenceClickListener {
            detector.updateState(memLeakDetectionPref.isChecked)
            return@setOnPreferenceClickListener true
        }
        memLeakDetectionPref.setChecked(detector.shouldEnable)

        // Read once when the screen is built, so a change to the internal flag shows only after
        // the screen is recreated.
        val isInternal = rkPreferenceManager.isInternal
        vrDebugPref = findPreference(getString(UiR.string.vrDebugPreferenceKey))!!
        vrDebugPref.setOnPreferenceClickListener {
            startActivity(RacesModule.getVirtualRacesDebugActivityLaunchIntent(requireContext()))
            return@setOnPreferenceClickListener true
        }
        // Non-internal users see the virtual races entry greyed out and cannot tap it.
        vrDebugPref.isEnabled = isInternal

        acDebugPref = findPreference(getString(UiR.string.acDebugPreferenceKey))!!
        acDebugPref.setOnPreferenceClickListener {
            startActivity(GuidedWorkoutsModule.getGuidedWorkoutsDebugInfoActivityIntent(requireContext()))
            return@setOnPreferenceClickListener true
        }
        acDebugPref.isEnabled = isInternal

        demoCreatorTraining = findPreference(getString(UiR.string.creatorTrainingDebugPreferenceKey))!!
        demoCreatorTraining.setOnPreferenceClickListener {
            launchCreatorTraining()
            return@setOnPreferenceClickListener true
        }

        // The entry under the Compose demo key opens the Compose demo activity.
        demoCreatorTraining = findPreference(getString(UiR.string.demoComposeDebugScreenKey))!!
        demoCreatorTraining.setOnPreferenceClickListener {
            launchDemoCompose()
            return@setOnPreferenceClickListener true
        }

        // Skips the default-creator lookup and always passes the id "invalid".
        demoCreatorTrainingInvalidId = findPreference(getString(UiR.string.creatorTrainingInvalidIdDebugPreferenceKey))!!
        demoCreatorTrainingInvalidId.setOnPreferenceClickListener {
            launchCreatorTrainingWithInvalidId()
            return@setOnPreferenceClickListener true
        }

        // Stored under the "notificationsRefactoredFlow" key in user settings, and the same
        // literal is used for both write and read, so the two must stay in step.
        notificationsRefactored = findPreference(getString(UiR.string.notificationsRefactoredPreferenceDefaultKey))!!
        notificationsRefactored.setOnPreferenceClickListener {
            val userSettings = UserSettingsFactory.getInstance(requireContext())
            userSettings.setBoolean(
                "notificationsRefactoredFlow",
                notificationsRefactored.isChecked
            )
            return@setOnPreferenceClickListener true
        }
        // A missing value reads as true, so the switch starts checked on a fresh install until it
        // is turned off.
        notificationsRefactored.setChecked(
            UserSettingsFactory.getInstance(requireContext())
                .getBoolean("notificationsRefactoredFlow", true)
        )

        demoFlexCard = findPreference(getString(UiR.string.demoFlexCard))!!
        demoFlexCard.setOnPreferenceClickListener {
            // Uses the preference's own context, so the intent does not depend on the fragment's
            // context at tap time.
            val intent = Intent(demoFlexCard.context, FlexCardDemoActivity::class.java)
            startActivity(intent)
            return@setOnPreferenceClickListener true
        }

        demoChallengeCompletion = findPreference(getString(UiR.string.demoChallengeCompletionScreen))!!
        demoChallengeCompletion.setOnPreferenceClickListener {
            // The challenges module builds the full launch intent; this screen only starts it.
            val intent = ChallengesModule.demoPostTripCompletion(demoChallengeCompletion.context)
            startActivity(intent)
            return@setOnPreferenceClickListener true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the current subscriptions but keeps the container usable, so anything
        // added after the view is recreated still runs.
        disposables.clear()
    }
}
