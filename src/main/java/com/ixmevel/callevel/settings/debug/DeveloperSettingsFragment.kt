/*
 * Builds a hidden developer screen from an XML preference resource and wires each entry to an
 * action: opening a demo or debug activity, launching a paywall, switching a debug feature, or
 * choosing the server. Everything is set up in onCreatePreferences, which looks up each preference
 * by its string key, attaches a click or change listener and then sets the starting state from
 * stored values. The analytics HUD switch stores its state and then either starts or stops an
 * overlay service. If overlay permission is missing, it opens the system overlay settings first,
 * and onActivityResult starts the service once permission is granted. Some debug entries are
 * enabled only when the preference manager reports an internal user.
 */
package com.ixmevel.callevel.settings.debug

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.ixmevel.callevel.abtest.ABTestModule
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.debug.DemoButtonsActivity
import com.ixmevel.callevel.debug.DemoCellsActivity
import com.ixmevel.callevel.debug.DemoChipsActivity
import com.ixmevel.callevel.debug.DemoTypographyActivity
import com.ixmevel.callevel.debug.modals.DemoModalsActivity
import com.ixmevel.callevel.ecomm.ui.EcomRecommendationDebugActivity
import com.ixmevel.callevel.feedcontent.ui.FlexCardDemoActivity
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.headsUpDisplay.service.HeadsUpDisplayService
import com.ixmevel.callevel.ui.infoPage.page.debug.DebugInfoPageActivity
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.onboarding.OnboardingActivity
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.ui.compose.demo.DemoComposeActivity
import com.ixmevel.callevel.api.RKEnvironment
import com.ixmevel.callevel.web.RKURLCreator
import com.ixmevel.callevel.util.DebugMemoryLeakDetector
import io.reactivex.disposables.CompositeDisposable
import com.ixmevel.callevel.ui.R as UiR

/**
 * A developer mode, "hidden" menu which allows developers to check certain app features under different launch conditions
 */
class DeveloperSettingsFragment : PreferenceFragmentCompat()  {

    /**
     * These hold preferences that onCreatePreferences finds by key, and they are lateinit, so
     * reading one before that method runs throws UninitializedPropertyAccessException.
     */
    private lateinit var demoButtons: Preference
    private lateinit var demoCells: Preference
    private lateinit var demoModals: Preference
    private lateinit var demoChips: Preference
    private lateinit var demoOnboarding: Preference
    private lateinit var ecomDebugPref: Preference
    private lateinit var analyticsHUD: SwitchPreferenceCompat
    private lateinit var demoTypography: Preference
    private lateinit var demoABTestPref: Preference
    private lateinit var memLeakDetectionPref: SwitchPreferenceCompat
    private lateinit var vrDebugPref: Preference
    private lateinit var acDebugPref: Preference
    private lateinit var notificationsRefactored: SwitchPreferenceCompat
    private lateinit var loyltyDebugPref: Preference
    private lateinit var demoFlexCard: Preference
    private lateinit var demoOnboardingPaywall: Preference
    private lateinit var demoChallengeCompletion: Preference
    private lateinit var demoCompose: Preference
    private lateinit var infoPagePref: Preference

    /**
     * Resolved on first access, which happens inside onCreatePreferences or a listener, when the
     * fragment is attached and context is available.
     */
    private val rkPreferenceManager by lazy { RKPreferenceManager.getInstance(context?.applicationContext) }
    /**
     * Disposed in onDestroyView, and a disposed CompositeDisposable disposes anything added to it
     * afterwards right away.
     */
    private val disposables = CompositeDisposable()

    private fun launchOnboarding() {
        val onboardingIntent = Intent(context, OnboardingActivity::class.java)
        onboardingIntent.extras?.let { onboardingIntent.putExtras(it) }
        startActivity(onboardingIntent)
    }

    private fun launchDemoButtons() {
        startActivity(Intent(context, DemoButtonsActivity::class.java))
    }

    private fun launchDemoCells() {
        startActivity(Intent(context, DemoCellsActivity::class.java))
    }

    private fun launchDemoModals() {
        startActivity(Intent(context, DemoModalsActivity::class.java))
    }

    private fun launchDemoTypography() {
        startActivity(Intent(context, DemoTypographyActivity::class.java))
    }

    private fun launchDemoChips() {
        startActivity(Intent(context, DemoChipsActivity::class.java))
    }

    private fun launchEcomDebug() {
        val intent = Intent(context, EcomRecommendationDebugActivity::class.java)
        startActivity(intent)
    }

    private fun launchInfoPage() {
        val intent = Intent(context, DebugInfoPageActivity::class.java)
        startActivity(intent)
    }

    /**
     * ABTestModule builds the intent. requireContext throws IllegalStateException if the fragment
     * is detached.
     */
    private fun launchABTestDebug() {
        val intent = ABTestModule.getDemoTestActivity(requireContext())
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    private fun showAnalyticsHUD() {
        // Starting the same service again while it runs does not create a second instance, so
        // repeated toggles are harmless. The safe call makes this a no-op when the fragment has no
        // context.
        val hudIntent = Intent(context, HeadsUpDisplayService::class.java)
        context?.startService(hudIntent)
    }

    private fun hideAnalyticsHUD() {
        // Stops the service started by showAnalyticsHUD, and does nothing when the fragment has no
        // context.
        val hudIntent = Intent(context, HeadsUpDisplayService::class.java)
        context?.stopService(hudIntent)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (Settings.canDrawOverlays(context)) showAnalyticsHUD()
        }
    }

    private fun requestDrawOverlayPermission() {
        // The package URI opens the overlay toggle for this app directly, and the result comes
        // back to onActivityResult under OVERLAY_REQUEST_CODE.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.ixmevel.callevel.pro"))
        startActivityForResult(intent, OVERLAY_REQUEST_CODE)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        // Load the Preferences from the XML file
        setPreferencesFromResource(R.xml.developer_settings_preferences, rootKey)

        // The !! means a key missing from the XML crashes the screen with a NullPointerException
        // as soon as it opens.
        demoTypography = findPreference(getString(UiR.string.demoTypographyDebugScreenKey))!!
        demoTypography.setOnPreferenceClickListener {
            launchDemoTypography()
            true
        }

        demoButtons = findPreference(getString(UiR.string.demoButtonsDebugScreenKey))!!
        demoButtons.setOnPreferenceClickListener {
            launchDemoButtons()
            true
        }

        demoCells = findPreference(getString(UiR.string.demoCellsDebugScreenKey))!!
        demoCells.setOnPreferenceClickListener {
            launchDemoCells()
            true
        }

        demoModals = findPreference(getString(UiR.string.demoModalsDebugScreenKey))!!
        demoModals.setOnPreferenceClickListener {
            launchDemoModals()
            true
        }

        demoChips = findPreference(getString(UiR.string.demoChipsDebugScreenKey))!!
        demoChips.setOnPreferenceClickListener {
            launchDemoChips()
            true
        }

        demoOnboarding = findPreference(getString(UiR.string.demoOnboardingScreenKey))!!
        demoOnboarding.setOnPreferenceClickListener {
            launchOnboarding()
            true
        }

        ecomDebugPref = findPreference(getString(UiR.string.demoEcomDebug))!!
        ecomDebugPref.setOnPreferenceClickListener {
            launchEcomDebug()
            true
        }

        // Unlike the other lookups, a missing key here throws an Exception whose message names the
        // key.
        demoABTestPref = findPreference(getString(UiR.string.demoABTestDebugScreenKey))
                ?: throw Exception("Demo AB Test preference with key ${getString(UiR.string.demoABTestDebugScreenKey)} not defined")
        demoABTestPref.setOnPreferenceClickListener {
            launchABTestDebug()
            true
        }

        infoPagePref = findPreference(getString(UiR.string.demoInfoPage))!!
        infoPagePref.setOnPreferenceClickListener {
            launchInfoPage()
            true
        }

        /*Analytics Heads Up Display (HUD) */
        analyticsHUD = findPreference(getString(UiR.string.analyticsPreferenceKey))!!
        // For a switch, the toggle happens before the click listener runs, so isChecked here is
        // already the new state. For example, turning it on without permission stores true and
        // opens the permission screen, and the service starts later in onActivityResult if
        // permission is granted.
        analyticsHUD.setOnPreferenceClickListener {
            rkPreferenceManager.updateDisplayAnalyticsHUD(analyticsHUD.isChecked)

            val displaySettingIsToggledOn = analyticsHUD.isChecked
            val canDrawOverlay = Settings.canDrawOverlays(context)
            if (displaySettingIsToggledOn) {
                if (canDrawOverlay) {
                    showAnalyticsHUD()
                } else {
                    requestDrawOverlayPermission()
                }
            } else {
                hideAnalyticsHUD()
            }
            true
        }
        // Setting isChecked in code does not call the click listener, so opening this screen only
        // shows the stored state and never starts or stops the service.
        analyticsHUD.isChecked = rkPreferenceManager.displayAnalyticsHUD

        // One detector is created per onCreatePreferences call and captured by the listener, which
        // passes it the new checked state on each click.
        val detector = DebugMemoryLeakDetector.newInstance(requireContext())
        memLeakDetectionPref = findPreference(getString(UiR.string.memLeakDetectionPreferenceKey))!!
        memLeakDetectionPref.setOnPreferenceClickListener {
            detector.updateState(memLeakDetectionPref.isChecked)
            true
        }
        memLeakDetectionPref.isChecked = detector.shouldEnable

        // Read once when the screen is built. The three module debug entries below stay visible
        // but are disabled for non-internal users.
        val isInternal = rkPreferenceManager.isInternal

        /* ~* Virtual Races Developer Settings *~ */
        vrDebugPref = findPreference(getString(UiR.string.vrDebugPreferenceKey))!!
        vrDebugPref.setOnPreferenceClickListener {
            val vrDebugIntent = RacesModule.getVirtualRacesDebugActivityLaunchIntent(requireContext())
            startActivity(vrDebugIntent)
            true
        }
        vrDebugPref.isEnabled = isInternal

        /* ~* Guided Workout Developer Settings *~ */
        acDebugPref = findPreference(getString(UiR.string.acDebugPreferenceKey))!!
        acDebugPref.setOnPreferenceClickListener {
            val acDebugIntent = GuidedWorkoutsModule.getGuidedWorkoutsDebugInfoActivityIntent(requireContext())
            startActivity(acDebugIntent)
            true
        }
        acDebugPref.isEnabled = isInternal

        /* ~* Loyalty Developer Settings *~ */
        loyltyDebugPref = findPreference(getString(UiR.string.loyaltyDebugPreferenceKey))!!
        loyltyDebugPref.setOnPreferenceClickListener {
            startActivity(LoyaltyModule.getDebugIntent(requireContext()))
            true
        }
        loyltyDebugPref.isEnabled = isInternal

        /* Notifications refactored Debug Settings */
        notificationsRefactored = findPreference(getString(UiR.string.notificationsRefactoredPreferenceDefaultKey))!!
        notificationsRefactored.setOnPreferenceClickListener {

            val userSettings = UserSettingsFactory.getInstance(requireContext())
            // Stored under the key "notificationsRefactoredFlow". A fresh instance is fetched on
            // each click.
            userSettings.setBoolean("notificationsRefactoredFlow", notificationsRefactored.isChecked)
            true
        }
        val userSettings = UserSettingsFactory.getInstance(requireContext())
        // When nothing is stored, the default of true makes the switch start out on.
        notificationsRefactored.isChecked = userSettings.getBoolean("notificationsRefactoredFlow", true)
        /* FlexCard Demo Debug Settings */
        demoFlexCard = findPreference(getString(UiR.string.demoFlexCard))!!
        demoFlexCard.setOnPreferenceClickListener {
            startActivity(Intent(demoFlexCard.context, FlexCardDemoActivity::class.java))
            true
        }

        demoOnboardingPaywall = findPreference(getString(UiR.string.demoOnboardingPaywall))!!
        demoOnboardingPaywall.setOnPreferenceClickListener {
            // Each paywall entry launches the core paywall with its own purchase channel and
            // string argument. This one uses NEW_USER_ONBOARDING with "default".
            PaywallLauncherFactory.newInstance()
                .launchCorePaywallForResult(requireActivity(), PurchaseChannel.NEW_USER_ONBOARDING, "default")
            true
        }

        // The field is reassigned for each paywall entry. A listener already attached stays on its
        // own preference, so all three entries keep working while the field refers only to the
        // last one.
        demoOnboardingPaywall = findPreference(getString(UiR.string.demo30DiscountPaywall))!!
        demoOnboardingPaywall.setOnPreferenceClickListener {
            PaywallLauncherFactory.newInstance()
                .launchCorePaywallForResult(requireActivity(), PurchaseChannel.ABANDON_CART_30_OFF, "30_OFF")

            true
        }

        demoOnboardingPaywall = findPreference(getString(UiR.string.demo50DiscountPaywall))!!
        demoOnboardingPaywall.setOnPreferenceClickListener {
            PaywallLauncherFactory.newInstance()
                .launchCorePaywallForResult(requireActivity(), PurchaseChannel.DEEPLINK_50_OFF, "50_OFF")

            true
        }

        demoChallengeCompletion = findPreference(getString(UiR.string.demoChallengeCompletionScreen))!!
        demoChallengeCompletion.setOnPreferenceClickListener {
            // ChallengesModule builds the intent from the preference's own context rather than the
            // fragment's.
            startActivity(ChallengesModule.demoPostTripCompletion(demoChallengeCompletion.context))
            true
        }

        demoCompose = findPreference(getString(UiR.string.demoComposeDebugScreenKey))!!
        demoCompose.setOnPreferenceClickListener {
            launchDemoCompose()
            true
        }

        /* Server: production (0) or staging server N, the choice RKURLCreator keeps */
        findPreference<EditTextPreference>(getString(UiR.string.debugServerPreferenceKey))!!.apply {
            // Shows the staging server number, or 0 for any environment that is not Staging. For
            // example, staging server 3 displays "3" and production displays "0".
            text = ((RKURLCreator().environment as? RKEnvironment.Staging)?.server ?: 0).toString()
            setOnPreferenceChangeListener { _, newValue ->
                RKURLCreator.switchServer(newValue.toString().toIntOrNull() ?: 0)
                true
            }
        }
    }

    private fun launchDemoCompose() {
        startActivity(Intent(context, DemoComposeActivity::class.java))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls dispose after the superclass has torn down the view, which releases any
        // subscriptions added to the composite.
        disposables.dispose()
    }

    companion object {
        /**
         * Identifies the overlay permission request when its result returns to onActivityResult.
         * Any other request code is ignored there.
         */
        private const val OVERLAY_REQUEST_CODE = 200
    }
}
