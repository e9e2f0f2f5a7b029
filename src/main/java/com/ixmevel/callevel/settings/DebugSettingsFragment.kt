/*
 * Builds a debug settings screen from an XML preference resource and wires each entry to open a
 * demo or debug screen, or to toggle an analytics heads-up display service. onCreatePreferences
 * inflates the resource, looks up every preference by its string key and attaches a click listener
 * that calls one of the private launch or HUD helpers. The HUD switch stores its state through
 * RKPreferenceManager. It then starts or stops the service, detouring through the system
 * overlay-permission screen with request code 200 when needed, and onActivityResult finishes that
 * detour. Three debug entries are enabled only when the preference manager reports an internal
 * user.
 */
package com.ixmevel.callevel.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.ixmevel.callevel.debug.DemoButtonsActivity
import com.ixmevel.callevel.debug.DemoCellsActivity
import com.ixmevel.callevel.debug.DemoChipsActivity
import com.ixmevel.callevel.debug.DemoTagsActivity
import com.ixmevel.callevel.debug.DemoTooltipsActivity
import com.ixmevel.callevel.debug.modals.DemoModalsActivity
import com.ixmevel.callevel.ecomm.ui.EcomRecommendationDebugActivity
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.headsUpDisplay.service.HeadsUpDisplayService
import com.ixmevel.callevel.onboarding.OnboardingActivity
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity
import com.ixmevel.callevel.ui.compose.demo.DemoComposeActivity

class DebugSettingsFragment: PreferenceFragmentCompat(){

    /**
     * All preference fields are assigned in onCreatePreferences, so reading one before that runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var analyticsHUD: SwitchPreferenceCompat
    private lateinit var demoButtons: Preference
    private lateinit var demoCells: Preference
    private lateinit var demoModals: Preference
    private lateinit var demoTags: Preference
    private lateinit var demoTooltips: Preference
    private lateinit var demoChips: Preference
    private lateinit var demoCompose: Preference
    private lateinit var demoOnboarding: Preference
    private lateinit var ecomDebugPref: Preference
    private lateinit var vrDebugPref: Preference
    private lateinit var acDebugPref: Preference
    private lateinit var rgUserOrAdminDebugPref: Preference

    /**
     * Created on first use, which happens inside onCreatePreferences while the fragment has a
     * context. If it were first touched before attach, context would be null and that null would
     * be passed to getInstance.
     */
    private val rkPreferenceManager: RKPreferenceManager by lazy {
        RKPreferenceManager.getInstance(context?.applicationContext)
    }

    /**
     * The safe call means nothing is stopped when the fragment has no context.
     */
    private fun hideAnalyticsHUD() {
        val intent = Intent(context, HeadsUpDisplayService::class.java)
        context?.stopService(intent)
    }

    private fun launchDemoButtons() {
        val intent = Intent(context, DemoButtonsActivity::class.java)
        startActivity(intent)
    }

    private fun launchDemoCells() {
        val intent = Intent(context, DemoCellsActivity::class.java)
        startActivity(intent)
    }

    private fun launchDemoChips() {
        val intent = Intent(context, DemoChipsActivity::class.java)
        startActivity(intent)
    }

    private fun launchDemoCompose() {
        val intent = Intent(context, DemoComposeActivity::class.java)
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

    private fun launchEcomDebug() {
        val intent = Intent(context, EcomRecommendationDebugActivity::class.java)
        startActivity(intent)
    }

    /**
     * Copies the host activity's intent extras onto the onboarding intent, so onboarding starts
     * with the same extras this screen received; with no extras it starts plain.
     */
    private fun launchOnboarding() {
        val onboardingIntent = Intent(context, OnboardingActivity::class.java)
        val extras = activity?.intent?.extras
        if(extras != null){
            onboardingIntent.putExtras(extras)
        }
        startActivity(onboardingIntent)
    }

    /**
     * Opens the system screen where the user grants draw-over-other-apps for the named package.
     * The request code 200 must match the check in onActivityResult, or the HUD never starts after
     * the grant.
     */
    private fun requestDrawOverlayPermission() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:com.ixmevel.callevel.pro")
        )
        startActivityForResult(intent, 200)
    }

    @SuppressLint("CheckResult")
    private fun showAnalyticsHUD() {
        val intent = Intent(context, HeadsUpDisplayService::class.java)
        context?.startService(intent)
    }

    /**
     * resultCode is ignored because the overlay settings screen's result does not say whether
     * permission was granted, so the permission is checked again directly.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 200 is the overlay permission request started in requestDrawOverlayPermission
        if (requestCode == 200) {
            if(Settings.canDrawOverlays(context)) {
                showAnalyticsHUD()
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(
        R.xml.debug_preferences,
        rootKey
    )
        // The non-null assertion throws if debug_preferences has no preference with this key, so
        // the XML and the key strings must stay in step.
        demoButtons = findPreference(getString(R.string.demoButtonsDebugScreenKey))!!
        demoButtons.setOnPreferenceClickListener {
            launchDemoButtons()
            true
        }

        demoCells = findPreference(getString(R.string.demoCellsDebugScreenKey))!!
        demoCells.setOnPreferenceClickListener {
            launchDemoCells()
            true
        }

        demoModals = findPreference(getString(R.string.demoModalsDebugScreenKey))!!
        demoModals.setOnPreferenceClickListener {
            launchDemoModals()
            true
        }

        demoTags = findPreference(getString(R.string.demoTagsDebugScreenKey))!!
        demoTags.setOnPreferenceClickListener {
            launchDemoTags()
            true
        }

        demoTooltips = findPreference(getString(R.string.demoTooltipsDebugScreenKey))!!
        demoTooltips.setOnPreferenceClickListener {
            launchDemoTooltips()
            true
        }

        demoChips = findPreference(getString(R.string.demoChipsDebugScreenKey))!!
        demoChips.setOnPreferenceClickListener {
            launchDemoChips()
            true
        }

        demoCompose = findPreference(getString(R.string.demoComposeDebugScreenKey))!!
        demoCompose.setOnPreferenceClickListener {
            launchDemoCompose()
            true
        }

        demoOnboarding = findPreference(getString(R.string.demoOnboardingScreenKey))!!
        demoOnboarding.setOnPreferenceClickListener {
            launchOnboarding()
            true
        }

        ecomDebugPref = findPreference(getString(R.string.demoEcomDebug))!!
        ecomDebugPref.setOnPreferenceClickListener {
            launchEcomDebug()
            true
        }

        analyticsHUD = findPreference(getString(R.string.analyticsPreferenceKey))!!
        // By the time this listener runs, the switch has already toggled, so isChecked holds the
        // new state.
        analyticsHUD.setOnPreferenceClickListener {
            // The choice is saved before any permission check. If the user then refuses overlay
            // permission, the stored value says shown even though no service was started.
            rkPreferenceManager.updateDisplayAnalyticsHUD(analyticsHUD.isChecked)

            // For example, turning the switch on without overlay permission goes to
            // requestDrawOverlayPermission, and the HUD starts only later in onActivityResult.
            // Turning it off stops the service directly.
            when {
                analyticsHUD.isChecked -> {
                    if (Settings.canDrawOverlays(context)) {
                        showAnalyticsHUD()
                    } else {
                        requestDrawOverlayPermission()
                    }
                }
                else -> hideAnalyticsHUD()
            }
            true
        }

        // Setting isChecked in code does not fire the click listener, so opening this screen only
        // restores the switch and does not start or stop the service.
        analyticsHUD.isChecked = rkPreferenceManager.displayAnalyticsHUD

        // Read once when the preferences are created, so a change to the internal flag shows only
        // after the screen is rebuilt.
        val isInternal = rkPreferenceManager.isInternal

        vrDebugPref = findPreference(getString(R.string.vrDebugPreferenceKey))!!
        vrDebugPref.setOnPreferenceClickListener {
            // requireContext throws if the fragment is detached, though a click normally arrives
            // while it is attached.
            val intent = RacesModule.getVirtualRacesDebugActivityLaunchIntent(requireContext())
            startActivity(intent)
            true
        }
        // Disabled entries stay visible but cannot be clicked, so their listeners run only for
        // internal users.
        vrDebugPref.isEnabled = isInternal

        acDebugPref = findPreference(getString(R.string.acDebugPreferenceKey))!!
        acDebugPref.setOnPreferenceClickListener {
            val intent = GuidedWorkoutsModule.getGuidedWorkoutsDebugInfoActivityIntent(requireContext())
            startActivity(intent)
            true
        }
        acDebugPref.isEnabled = isInternal

        rgUserOrAdminDebugPref = findPreference(getString(R.string.rgUserOrAdminDebugPreferenceKey))!!
        rgUserOrAdminDebugPref.setOnPreferenceClickListener {
            val intent = RunningGroupsGroupActivity.newDebugIntent(requireContext())
            startActivity(intent)
            true
        }
        rgUserOrAdminDebugPref.isEnabled = isInternal
    }

    /**
     * The companion object is empty and adds no members.
     */
    companion object {

    }
}
