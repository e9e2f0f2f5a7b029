/*
 * Screen that lets the user switch the app's launcher icon. onCreate sets Compose content that
 * observes the view model's uiState, then asks the view model to load the available icons. Tapping
 * an icon opens a confirmation dialog. Continue records the choice in the view model and then
 * switches launcher component aliases through PackageManager without killing the app.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon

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
import com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data.CustomAppIconInfo
import com.ixmevel.callevel.settings.betaFeatures.customAppIcon.util.CustomAppIconScreenAnalyticsLoggerImpl
import com.ixmevel.callevel.settings.betaFeatures.data.BetaFeaturesFactory
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity

class CustomAppIconActivity : BaseActivity() {

    /**
     * The factory ignores modelClass and always builds a CustomAppIconViewModel from the beta
     * feature repo and an analytics logger.
     */
    private val viewModel: CustomAppIconViewModel by ViewModelLazy(
        CustomAppIconViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val repo = BetaFeaturesFactory.customAppIconBetaFeatureRepo(this@CustomAppIconActivity)
                    return CustomAppIconViewModel(repo, CustomAppIconScreenAnalyticsLoggerImpl()) as T
                }
            }
        },
    )

    private val onBack = { finish() }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, CustomAppIconActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Collects only while the lifecycle is at least STARTED and recomposes on each new
            // state.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()

            CustomAppIconScreen(
                onBack,
                uiState.appIcons
            ) { selectedIcon ->
                showConfirmationDialog(uiState.appIcons, selectedIcon)
            }
        }

        // Loading is started after the content is set, so the screen first renders the initial
        // state and updates when the icons arrive.
        viewModel.loadAppIcons()
    }

    // Disables every other launcher alias and enables the one for the selected icon
    private fun applySelectedAppIcon(appIconList: List<CustomAppIconInfo>, selectedIcon: CustomAppIconInfo){

        val desiredAlias = selectedIcon.componentAlias
        // Every entry other than the selected one is collected here to be disabled.
        val disabledAppIcons = appIconList.filter { it.internalName !== selectedIcon.internalName }

        disabledAppIcons.forEach {
            val disabledAppComponentName = ComponentName(this, it.componentAlias)
            // DONT_KILL_APP keeps the process alive while the component state changes.
            packageManager.setComponentEnabledSetting(
                disabledAppComponentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }

        val enableAppComponentName = ComponentName(this, desiredAlias)
        // The selected alias is enabled only after all the others are disabled.
        packageManager.setComponentEnabledSetting(
            enableAppComponentName,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    private fun showConfirmationDialog(appIconList: List<CustomAppIconInfo>, selectedIcon: CustomAppIconInfo) {
        RKAlertDialogBuilder(this)
            .setTitle(R.string.global_confirm)
            .setMessage(R.string.settings_beta_feature_custom_app_icon_confirmation_dialog_msg)
            .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel) { di, _ ->
                di.dismiss()
            }.setPositiveButton(R.string.global_continue) { _, _ ->
                viewModel.iconSelected(selectedIcon)
                // The view model is told about the choice before the aliases are changed.
                applySelectedAppIcon(appIconList, selectedIcon)

            }.show()
    }
}
