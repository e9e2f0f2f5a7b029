/*
 * Builds a developer-only settings screen from an XML preference resource and wires each entry to
 * a debug action, such as opening a demo or debug activity, launching a paywall for a given
 * purchase channel, or toggling a debug feature. All wiring happens once in onCreatePreferences,
 * which looks up each preference by its string key, attaches a click listener, and for switches
 * restores the saved state. The analytics overlay switch also involves the system overlay
 * permission: if permission is missing, the system settings screen is opened for a result, and
 * onActivityResult starts the overlay service only once permission is granted. Entries for
 * internal tools stay visible but are enabled only when the preference manager reports an internal
 * user.
 */
package com.ixmevel.callevel.settings.dev

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import com.ixmevel.callevel.abtest.ABTestModule
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.ecomm.ui.EcomRecommendationDebugActivity
import com.ixmevel.callevel.feedcontent.ui.FlexCardDemoActivity
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.headsUpDisplay.service.HeadsUpDisplayService
import com.ixmevel.callevel.infoPageData.ui.debug.DebugInfoPageActivity
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.onboarding.OnboardingActivity
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.debug.DemoButtonsActivity
import com.ixmevel.callevel.settings.dev.demo.DemoCellsActivity
import com.ixmevel.callevel.debug.DemoChipsActivity
import com.ixmevel.callevel.debug.DemoTypographyActivity
import com.ixmevel.callevel.debug.modals.DemoModalsActivity
import com.ixmevel.callevel.settings.dev.firebaseDashboard.DevFirebaseDashboardActivity
import com.ixmevel.callevel.ui.R as UiR
import com.ixmevel.callevel.ui.compose.demo.DemoComposeActivity
import com.ixmevel.callevel.util.DebugMemoryLeakDetector

import io.reactivex.disposables.CompositeDisposable

/**
 * Fragment for launching developer-only settings.
 * Developer settings are [Preference]s with the addition of a clickListener
 * that launches debug and demo screens.
 */
class DeveloperSettingsFragment : PreferenceFragmentCompat() {

    private val goAccessSettings: GoAccessSettings by lazy {
        PreferencesModule.goAccessSettings(requireContext())
    }

    /**
     * Resolved lazily on first use, which happens inside onCreatePreferences when the fragment is
     * attached and context is non-null; it passes the application context, not the fragment's.
     */
    private val rkPreferenceManager by lazy {
        RKPreferenceManager.getInstance(context?.applicationContext)
    }

    /**
     * Each lateinit field is assigned in onCreatePreferences, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var demoTypography: Preference
    private lateinit var demoButtons: Preference
    private lateinit var demoCompose: Preference
    private lateinit var demoCells: Preference
    private lateinit var demoModals: Preference
    private lateinit var demoChips: Preference
    private lateinit var demoOnboarding: Preference
    private lateinit var demoABTestPref: Preference
    private lateinit var ecomDebugPref: Preference
    private lateinit var infoPagePref: Preference
    private lateinit var analyticsHUD: SwitchPreferenceCompat
    private lateinit var memLeakDetectionPref: SwitchPreferenceCompat
    private lateinit var firebaseDashboardPref: Preference
    private lateinit var vrDebugPref: Preference
    private lateinit var acDebugPref: Preference
    private lateinit var loyltyDebugPref: Preference
    private lateinit var demoChallengeCompletion: Preference
    private lateinit var notificationsRefactored: SwitchPreferenceCompat
    /**
     * Reused for three paywall entries in turn, so after setup it refers to the 50 percent
     * discount entry; each listener was attached before reassignment and does not read this field,
     * so each keeps its own channel.
     */
    private lateinit var demoOnboardingPaywall: Preference
    private lateinit var demoFlexCard: Preference

    private val disposables = CompositeDisposable()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.developer_settings_preferences, rootKey)

        // Every lookup uses !!, so a key that is missing from developer_settings_preferences fails
        // fast with a NullPointerException while the screen is being built. Each click listener
        // returns true to mark the click as handled.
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
        // Unlike the other lookups, a missing entry here throws an Exception whose message
        // includes the unresolved key.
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
        analyticsHUD = findPreference(getString(UiR.string.analyticsPreferenceKey))!!
        // Preference runs the switch's own toggle before this listener, so isChecked already holds
        // the new value. The saved flag is written first, and then the service is started, the
        // permission screen is opened, or the service is stopped.
        analyticsHUD.setOnPreferenceClickListener {
            rkPreferenceManager.updateDisplayAnalyticsHUD(analyticsHUD.isChecked)
            val isChecked = analyticsHUD.isChecked
            val canDrawOverlays = Settings.canDrawOverlays(context)
            if (isChecked) {
                if (canDrawOverlays) {
                    showAnalyticsHUD()
                } else {
                    // With the switch on but no overlay permission, the saved flag stays true
                    // while no overlay is shown until onActivityResult sees the permission
                    // granted.
                    requestDrawOverlayPermission()
                }
            } else {
                hideAnalyticsHUD()
            }
            true
        }
        // Only the visual state is restored here; setting isChecked does not invoke the click
        // listener, so no service is started or stopped on screen creation.
        val enableAnalyticsHUD = rkPreferenceManager.displayAnalyticsHUD
        analyticsHUD.isChecked = enableAnalyticsHUD
        // A new detector is created for each call of onCreatePreferences and captured by the
        // listener, which passes it the switch's post-toggle value; the switch is then initialized
        // from the detector's shouldEnable.
        val memLeakDetector = DebugMemoryLeakDetector.newInstance(requireContext())
        memLeakDetectionPref = findPreference(getString(UiR.string.memLeakDetectionPreferenceKey))!!
        memLeakDetectionPref.setOnPreferenceClickListener {
            memLeakDetector.updateState(memLeakDetectionPref.isChecked)
            true
        }
        memLeakDetectionPref.isChecked = memLeakDetector.shouldEnable
        firebaseDashboardPref = findPreference(getString(UiR.string.firebaseDashboardPreferenceKey))!!
        firebaseDashboardPref.setOnPreferenceClickListener {
            startActivity(DevFirebaseDashboardActivity.newIntent(requireContext()))
            true
        }

        // Internal Tools
        val shouldEnable = rkPreferenceManager.getIsInternal()
        vrDebugPref = findPreference(getString(UiR.string.vrDebugPreferenceKey))!!
        vrDebugPref.setOnPreferenceClickListener {
            startActivity(RacesModule.getVirtualRacesDebugActivityLaunchIntent(requireContext()))
            true
        }
        // Disabled entries still show on screen but do not respond to clicks.
        vrDebugPref.isEnabled = shouldEnable

        acDebugPref = findPreference(getString(UiR.string.acDebugPreferenceKey))!!
        acDebugPref.setOnPreferenceClickListener {
            startActivity(GuidedWorkoutsModule.getGuidedWorkoutsDebugInfoActivityIntent(requireContext()))
            true
        }
        acDebugPref.isEnabled = shouldEnable


        loyltyDebugPref = findPreference(getString(UiR.string.loyaltyDebugPreferenceKey))!!
        loyltyDebugPref.setOnPreferenceClickListener {
            startActivity(LoyaltyModule.getDebugIntent(requireContext()))
            true
        }
        loyltyDebugPref.isEnabled = shouldEnable

        notificationsRefactored =
            findPreference(getString(UiR.string.notificationsRefactoredPreferenceDefaultKey))!!
        // Persists the switch's new value under the literal key notificationsRefactoredFlow
        // through the user settings manager, which must match the key read just below.
        notificationsRefactored.setOnPreferenceClickListener {
            val context = requireContext()
            val manager = UserSettingsFactory.getInstance(context)
            manager.setBoolean(
                "notificationsRefactoredFlow",
                notificationsRefactored.isChecked
            )
            return@setOnPreferenceClickListener true
        }
        // Restores the switch from the same key, defaulting to true when nothing has been stored,
        // so the switch shows on for a user who never toggled it.
        run {
            val context = requireContext()
            val manager = UserSettingsFactory.getInstance(context)
            notificationsRefactored.isChecked = manager.getBoolean(
                "notificationsRefactoredFlow", true
            )
        }

        demoFlexCard = findPreference(getString(UiR.string.demoFlexCard))!!
        demoFlexCard.setOnPreferenceClickListener {
            startActivity(Intent(demoFlexCard.context, FlexCardDemoActivity::class.java))
            true
        }

        demoOnboardingPaywall = findPreference(getString(UiR.string.demoOnboardingPaywall))!!
        demoOnboardingPaywall.setOnPreferenceClickListener {
            // Every paywall entry creates a fresh launcher and differs only in the PurchaseChannel
            // it passes. The host activity, not this fragment, is handed over as the result
            // receiver.
            PaywallLauncher.newInstance().launchCorePaywallForResult(
                requireActivity(),
                PurchaseChannel.NEW_USER_ONBOARDING
            )
            true
        }

        demoOnboardingPaywall = findPreference(getString(UiR.string.demo30DiscountPaywall))!!
        demoOnboardingPaywall.setOnPreferenceClickListener {
            PaywallLauncher.newInstance().launchCorePaywallForResult(
                requireActivity(),
                PurchaseChannel.ABANDON_CART_30_OFF
            )
            true
        }

        // This entry is not kept in a field; apply attaches the listener directly to the looked-up
        // preference.
        findPreference<Preference>(getString(UiR.string.demoLapsedGoUser30DiscountPaywall))!!.apply {
            setOnPreferenceClickListener {
                PaywallLauncher.newInstance().launchCorePaywallForResult(
                    requireActivity(),
                    PurchaseChannel.LAPSED_USER_WINBACK_UPSELL
                )
                true
            }
        }

        demoOnboardingPaywall = findPreference(getString(UiR.string.demo50DiscountPaywall))!!
        demoOnboardingPaywall.setOnPreferenceClickListener {
            PaywallLauncher.newInstance().launchCorePaywallForResult(
                requireActivity(),
                PurchaseChannel.DEEPLINK_50_OFF
            )
            true
        }

        demoChallengeCompletion = findPreference(getString(UiR.string.demoChallengeCompletionScreen))!!
        demoChallengeCompletion.setOnPreferenceClickListener {
            // The intent is built from the preference's own context rather than requireContext;
            // both come from the screen this fragment hosts.
            startActivity(ChallengesModule.demoPostTripCompletion(demoChallengeCompletion.context))
            true
        }

        demoCompose = findPreference(getString(UiR.string.demoComposeDebugScreenKey))!!
        demoCompose.setOnPreferenceClickListener {
            launchDemoCompose()
            true
        }
    }

    /**
     * Disposes every subscription held in the composite when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.dispose()
    }

    private fun launchInfoPage() {
        // Uses the nullable context, which is non-null here because clicks arrive only while the
        // fragment is attached.
        startActivity(Intent(context, DebugInfoPageActivity::class.java))
    }

    private fun launchEcomDebug() {
        startActivity(Intent(context, EcomRecommendationDebugActivity::class.java))
    }

    private fun launchABTestDebug() {
        startActivity(ABTestModule.getDemoTestActivity(requireContext()))
    }

    /**
     * Copies any extras from the hosting activity's launch intent into the onboarding intent, so
     * onboarding opens with the same arguments this settings screen received; with no extras, it
     * starts bare.
     */
    private fun launchOnboarding() {
        val onboardingIntent = Intent(context, OnboardingActivity::class.java)
        activity?.intent?.extras?.let { onboardingIntent.putExtras(it) }
        startActivity(onboardingIntent)
    }

    private fun launchDemoTypography() {
        startActivity(Intent(context, DemoTypographyActivity::class.java))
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

    private fun launchDemoChips() {
        startActivity(Intent(context, DemoChipsActivity::class.java))
    }

    private fun launchDemoCompose() {
        startActivity(Intent(context, DemoComposeActivity::class.java))
    }

    /**
     * Starting or stopping by an explicit intent for the same service class makes show and hide
     * symmetric; both calls are skipped silently when the fragment has no context.
     */
    private fun showAnalyticsHUD() {
        val serviceLaunchIntent = Intent(context, HeadsUpDisplayService::class.java)
        context?.startService(serviceLaunchIntent)
    }

    private fun hideAnalyticsHUD() {
        val serviceStopIntent = Intent(context, HeadsUpDisplayService::class.java)
        context?.stopService(serviceStopIntent)
    }

    /**
     * Handles only the overlay permission request; other request codes are ignored. The result
     * code is not used because the settings screen returns no meaningful result, so permission is
     * re-checked directly with canDrawOverlays.
     */
    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (Settings.canDrawOverlays(context)) {
                showAnalyticsHUD()
            }
        }
    }

    /**
     * Opens the system screen where the user grants overlay permission for the package named in
     * the URI; the outcome comes back through onActivityResult with OVERLAY_REQUEST_CODE.
     */
    private fun requestDrawOverlayPermission() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:com.ixmevel.callevel.pro")
        )
        startActivityForResult(intent, OVERLAY_REQUEST_CODE)
    }

    companion object {
        /**
         * Ties the permission request to its result in onActivityResult; any value works as long
         * as both sides use this constant.
         */
        private const val OVERLAY_REQUEST_CODE = 200
    }
}
