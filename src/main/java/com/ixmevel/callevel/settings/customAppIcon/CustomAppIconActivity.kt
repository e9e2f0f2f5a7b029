/*
 * Lets the user pick one launcher icon from a list held by CustomAppIconViewModel, which onResume
 * reloads and the Compose screen observes through uiState. Taps go through handleItemSelection: a
 * selectable icon asks for confirmation, and any other icon opens the paywall. On confirmation the
 * view model is told first, then the package manager enables the chosen icon's component alias and
 * disables every other alias in the list.
 */
package com.ixmevel.callevel.settings.customAppIcon

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.settings.betaFeatures.data.BetaFeaturesFactory
import com.ixmevel.callevel.settings.customAppIcon.data.CustomAppIconInfo
import com.ixmevel.callevel.settings.customAppIcon.util.CustomAppIconScreenAnalyticsLoggerImpl
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * User can choose an app icon from a set of pre-defined icons.
 */
class CustomAppIconActivity : BaseActivity() {

    private val onBack = { finish() }

    /**
     * Created on first access and kept in viewModelStore, so it survives configuration changes;
     * the factory ignores modelClass and always builds CustomAppIconViewModel with the
     * beta-feature repository and the analytics logger.
     */
    private val viewModel: CustomAppIconViewModel by ViewModelLazy(
        CustomAppIconViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return CustomAppIconViewModel(
                        BetaFeaturesFactory.customAppIconBetaFeatureRepo(this@CustomAppIconActivity),
                        CustomAppIconScreenAnalyticsLoggerImpl()
                    ) as T
                }
            }
        }
    )

    /**
     * Other icons are matched by internalName, so the selected alias is filtered out and never
     * disabled; for icons A, B, C with B chosen, A and C are disabled and B enabled. DONT_KILL_APP
     * keeps the process alive while components change.
     */
    private fun applySelectedAppIcon(
        appIconList: List<CustomAppIconInfo>,
        selectedIcon: CustomAppIconInfo
    ) {
        // disables any app icon component that IS NOT currently selected by user
        appIconList.filter { it.internalName != selectedIcon.internalName }.forEach {
            packageManager.setComponentEnabledSetting(
                ComponentName(
                    this,
                    it.componentAlias
                ),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
        // enables the app icon component that is selected by user
        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                selectedIcon.componentAlias
            ),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }


    /**
     * isSelectable decides the branch: true asks for confirmation, false launches the paywall and
     * applies nothing.
     */
    internal fun handleItemSelection(
        appIconList: List<CustomAppIconInfo>,
        selectedIcon: CustomAppIconInfo
    ) {
        if (selectedIcon.isSelectable) {
            showConfirmationDialog(appIconList, selectedIcon)
        } else {
            launchPaywall(this)
        }
    }

    /**
     * Opens the generic alternative paywall for a result, tagged with the CUSTOM_APP_ICON purchase
     * channel and the "default" argument.
     */
    private fun launchPaywall(activity: Activity) {
        val paywallLauncher = PaywallLauncherFactory.newInstance()
        paywallLauncher.launchGenericAlternativePaywallForResult(
            activity,
            PurchaseChannel.CUSTOM_APP_ICON,
            "default"
        )
    }

    private fun showConfirmationDialog(
        appIconList: List<CustomAppIconInfo>,
        selectedIcon: CustomAppIconInfo
    ) {
        // Cancel only dismisses the dialog; nothing changes until Continue, which reports the
        // choice to the view model before switching the enabled aliases.
        RKAlertDialogBuilder(this).setTitle(R.string.global_confirm)
            .setMessage(R.string.settings_go_feature_custom_app_icon_confirmation_dialog_msg)
            .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel) { dialog, which -> dialog.dismiss() }
            .setPositiveButton(R.string.global_continue) { dialog, which ->
                viewModel.iconSelected(selectedIcon)
                applySelectedAppIcon(
                    appIconList,
                    selectedIcon
                )
            }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Collection pauses while the activity is below STARTED, and each new state recomposes
            // the screen.
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            CustomAppIconScreen(
                onBackPressed = onBack,
                appIconList = state.appIcons,
                onAppIconSelected = { appIcon ->
                    handleItemSelection(
                        state.appIcons,
                        appIcon
                    )
                }
            )
        }
    }

    /**
     * Reloads the icons every time the activity returns to the foreground, so the list is
     * refreshed after the paywall closes.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadAppIcons()
    }

    companion object {
        /**
         * Explicit intent that callers use to start this screen.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, CustomAppIconActivity::class.java)
        }
    }
}
