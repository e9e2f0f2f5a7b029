package com.ixmevel.callevel.settings.connections

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixmevel.callevel.core.extensions.enableEdgeToEdgeSupport
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectPermissionsProviderImpl
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProvider
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProviderImpl
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.settings.connections.ui.HealthConnectSetupView
import com.ixmevel.callevel.ui.compose.navbar.NavBar
import com.ixmevel.callevel.ui.compose.navbar.NavBarDefaults
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import kotlinx.coroutines.launch

class HealthConnectSetupActivity : ComponentActivity() {
    companion object {
        /**
         * Extra key the caller reads from the result intent. It is set to true only on success.
         */
        const val CONNECTION_SUCCESS: String = "connectionSuccess"
    }

    /**
     * Created on first use, with this activity as its context.
     */
    private val healthConnectProvider: HealthConnectProvider by lazy {
        HealthConnectProviderImpl.newInstance(this)
    }

    private val healthConnectPermissionsProvider: HealthConnectPermissionsProviderImpl by lazy {
        HealthConnectPermissionsProviderImpl()
    }

    // View model scoped to this activity's store, built by a factory that creates it directly
    private val viewModel: HealthConnectSetupViewModel by ViewModelLazy(
        HealthConnectSetupViewModel::class,
        { viewModelStore },
        {
            // The factory ignores modelClass and always builds this view model. The unchecked cast
            // holds only because this lazy requests no other class.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    HealthConnectSetupViewModel(
                        healthConnectProvider,
                        EventLoggerFactory.getEventLogger()
                    ) as T
            }
        }
    )

    /**
     * Returns a successful connection result to the calling activity and finishes this activity.
     */
    private fun celebrationOnClick() {
        val returnIntent = Intent().apply {
            putExtra(CONNECTION_SUCCESS, true)
        }
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Returns an activity result launcher instance that can be used to bring up the Health
     * Connect API permissions settings page.
     *
     * When the user returns from the settings page with all required permissions granted,
     * Health Connect is enabled and the set up is completed.
     *
     * @return an activity result launcher instance that can be used to bring up the Health
     * Connect API permissions settings page.
     */
    private fun getHealthConnectPermissionsSettingsLauncher(): ActivityResultLauncher<Intent> {
        // The result code from the settings page is ignored. If permissions are still incomplete
        // on return, nothing happens and the user stays on the setup screen.
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The coroutine is tied to the activity lifecycle and is cancelled if the activity is
            // destroyed before the check completes.
            lifecycleScope.launch {
                // the following function call may throw if our Health Connect permissions check fails
                try {

                    val hasAllRequiredPermissions = healthConnectProvider.hasAllPermissions(
                      healthConnectPermissionsProvider.getAllPermissionsSet()
                    )

                    if (hasAllRequiredPermissions) {
                        viewModel.enableHealthConnect()
                        // On this path the celebration view is skipped and a success result is
                        // returned to the caller at once.
                        celebrationOnClick()
                    }
                } catch (exception: Exception) {
                    logE(
                        "Error checking Health Connect permissions after returning from settings",
                        exception
                    )
                }
            }
        }
    }

    /**
     * Returns an activity result launcher instance that can be used to launch a permissions
     * request for the Health Connect API.
     *
     * If all required permissions are granted, Health Connect is enabled. If not, Health Connect
     * is disabled and the Health Connect permissions settings page is opened so the user can
     * update permissions there.
     *
     * @return an activity result launcher instance that can be used to launch a permissions req
     * for the Health Connect API.
     */
    private fun getPermissionsActivityResultLauncher(): ActivityResultLauncher<Set<String>> {
        // The result passed in is ignored. Permissions are re-read from Health Connect so that
        // grants made earlier also count.
        return registerForActivityResult(healthConnectProvider.requestPermissionsActivityContract()) {
            // ... process the permission results in a coroutine
            lifecycleScope.launch {
                try {
                    val hasAllRequiredPermissions = healthConnectProvider.hasAllPermissions(
                        healthConnectPermissionsProvider.getAllPermissionsSet()
                    )
                    // Only the base permission set is checked, even when the background sync
                    // permission was also requested, so a user who refuses background sync can
                    // still enable Health Connect.
                    if (hasAllRequiredPermissions) {
                        // the user granted permissions for all required data types
                        viewModel.enableHealthConnect()
                        // With no action bar this is skipped. The compose nav bar is hidden
                        // separately through showCelebration.
                        actionBar?.hide()
                    } else {
                        // the user did not grant permissions for all required data types
                        viewModel.disableHealthConnect()
                        // A partial grant leaves Health Connect disabled and sends the user to the
                        // settings page. The settings callback re-checks on return.
                        healthConnectPermissionsSettingsLauncher.launch(
                            healthConnectProvider.getHealthConnectPermissionsSettingsIntent()
                        )
                    }
                } catch (exception: Exception) {
                    logE(
                        "Error while requesting Health Connect permissions",
                        exception
                    )
                    // Any failure in the check leaves Health Connect disabled rather than in an
                    // unknown state.
                    viewModel.disableHealthConnect()
                }
            }
        }
    }

    /**
     * Requests the Health Connect permissions when the set up screen's action is clicked.
     */
    private fun onClick() {
        permissionsLauncher.launch(
            when (healthConnectProvider.hasBackgroundReadFeature()) {
                true -> {
                    healthConnectPermissionsProvider.getAllPermissionsPlusBackgroundSyncPermission()
                }

                false -> {
                    healthConnectPermissionsProvider.getAllPermissionsSet()
                }
            }
        )
    }

    private lateinit var permissionsLauncher: ActivityResultLauncher<Set<String>>
    private lateinit var healthConnectPermissionsSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdgeSupport()
        // Both launchers must be registered here, before the activity reaches STARTED, or AndroidX
        // throws. Both must be assigned before any click, because the permissions callback can
        // launch the settings launcher.
        permissionsLauncher = getPermissionsActivityResultLauncher()
        healthConnectPermissionsSettingsLauncher = getHealthConnectPermissionsSettingsLauncher()
        viewModel.logSetupScreenViewed()
        setContent {
            RKTheme {
                Scaffold(
                    containerColor = DsColor.foundationLightest,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(DsColor.foundationLightest),
                    topBar = {
                        if (!viewModel.showCelebration.value) {
                            // Closing here calls finish() without setResult, so the caller
                            // receives RESULT_CANCELED and no success extra.
                            NavBar(
                                title = { NavBarDefaults.NavBarTitle(title = "Health Connect") },
                                navigationIcon = {
                                    IconButton(onClick = { finish() }) {
                                        Icon(
                                            imageVector = Icons.Filled.Close,
                                            contentDescription = "close",
                                            modifier = Modifier
                                                .padding(12.dp)
                                                .size(32.dp),
                                            tint = DsColor.foundationDarkest
                                        )
                                    }
                                },
                                containerColor = DsColor.foundationLightest,
                                contentColor = DsColor.foundationDarkest
                            )
                        }
                    },
                ) { innerPadding ->
                    HealthConnectSetupView(
                        modifier = Modifier
                            .padding(innerPadding),
                        showCelebration = viewModel.showCelebration.value,
                        onConnectClick = { onClick() },
                        onDoneClick = { celebrationOnClick() },
                    )
                }
            }
        }
    }
}
