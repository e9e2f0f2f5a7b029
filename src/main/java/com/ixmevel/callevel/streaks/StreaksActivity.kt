/*
 * Runs the streaks screen: it reads optional StreakStats and flags from the launching intent,
 * builds a StreakViewModel through a hand-written factory, and renders StreakScreen from the view
 * model's uiState. Each button tap from the screen is logged first and then routed to back
 * handling, the history bottom sheet, the start tab or the paywall. A result with request code
 * 1337 and RESULT_OK refreshes the Go status, and every resume refreshes the widget status. The
 * companion builds the intents and nav wrapper that carry the extras this activity reads.
 */
package com.ixmevel.callevel.streaks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.startscreen.StartNavItem
import com.ixmevel.callevel.streaks.compose.StreakScreen
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.repository.StreaksFactory
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseActivity

class StreaksActivity : BaseActivity() {

    /**
     * Read lazily on first use; API 33 and up use the typed overload, older versions use the
     * deprecated one and cast, and both give null when the extra is absent.
     */
    private val streakStats: StreakStats? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(STREAK_STATS, StreakStats::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(STREAK_STATS) as StreakStats?
        }
    }

    /**
     * The factory ignores modelClass and always returns createViewModel(), which runs only when
     * the activity's ViewModelStore has no instance yet, so a recreated activity keeps the
     * existing view model.
     */
    private val viewModel: StreakViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return createViewModel() as T
            }
        }
    }

    private fun createViewModel(): StreakViewModel {
        return StreakViewModel(
            streaksProvider = StreaksFactory.getProvider(this),
            eventLogger = EventLoggerFactory.getEventLogger(),
            userSettings = UserSettingsFactory.getInstance(applicationContext),
            goAccessSettings = PreferencesModule.goAccessSettings(this),
            startEndDateUtil = StartEndDateUtilImpl.newInstance(this)
        )
    }

    /**
     * API 34 and up register the open transition with overrideActivityTransition; older versions
     * use the deprecated overridePendingTransition, which is why it is called right after
     * startActivity.
     */
    private fun applyActivityLaunchTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slide_in_right, R.anim.slide_out_right
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        }
    }

    /**
     * The extra defaults to false, so launches from newIntentForWidget or newIntentWrapper, which
     * never set it, go back to the Me tab instead of finishing.
     */
    private fun handleBackPress() {
        val shouldFinishOnBackPress = intent.getBooleanExtra(SHOULD_FINISH_ON_BACK_PRESS, false)
        if (shouldFinishOnBackPress) {
            finish()
        } else {
            openMeTabScreen()
        }
    }

    private fun onUpgrade() {
        PaywallLauncher.newInstance().launchCorePaywallForResult(
            activity = this,
            purchaseChannel = PurchaseChannel.STREAKS
        )
    }

    private fun openBottomSheet() {
        val existingFragment = supportFragmentManager.findFragmentByTag("StreakHistoryBottomSheetFragment")
        // The tag lookup must match the tag passed to show, so a second tap while the sheet is
        // attached does not stack a duplicate.
        if (existingFragment == null || !existingFragment.isAdded) {
            // Nothing is shown until the view model holds stats.
            val streakStats = viewModel.uiState.value.streakStats ?: return

            // Fragment Show
            StreakHistoryBottomSheetFragment
                .newInstance(streakStats)
                .show(supportFragmentManager, "StreakHistoryBottomSheetFragment")
        }
    }

    private fun openMeTabScreen() {
        val intent = Intent(this, CalleVelActivity::class.java)
        intent.putExtra("callevel.intent.extra.selectedNavItem", MeNavItem.internalName)

        //Clear activities on top of the existing one
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        this.startActivity(intent)
        applyActivityLaunchTransition()
        // Finishing after the launch takes this screen off the back stack once the Me tab is
        // shown.
        finish()

    }

    /**
     * No CLEAR_TOP and no finish here, so the streaks screen stays beneath the start screen.
     */
    private fun openStartScreen() {
        val intent = Intent(this, CalleVelActivity::class.java)
        intent.putExtra("callevel.intent.extra.selectedNavItem", StartNavItem.internalName)
        this.startActivity(intent)
    }

    /**
     * The base handling runs before this screen decides between finishing and opening the Me tab.
     */
    override fun customOnBackPressed() {
        super.customOnBackPressed()
        handleBackPress()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            // The subscription flag is read fresh from preferences instead of from the view
            // model's copy made at creation.
            val goAccessSettings = PreferencesModule.goAccessSettings(this)
            viewModel.updateGoStatus(goAccessSettings.hasGoSubscription)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs again on recreation with the same intent, so the widget event is logged
        // only when there is no saved state.
        if (savedInstanceState == null && intent.getBooleanExtra(IS_FROM_WIDGET, false)) {
            viewModel.logStreakWidgetPressedEvent()
        }

        setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()

            StreakScreen(
                uiState = uiState,
                screenActions = StreakScreenActions { buttonAction ->
                    viewModel.logButtonClick(buttonAction.stringToLog)

                    // The click is logged before dispatch, so it is logged even when the action
                    // returns early, such as a sheet opened with no stats yet; SeeMore and
                    // Calendar lead to the same sheet.
                    when (buttonAction) {
                        is StreakScreenButtonTypes.BackButton -> handleBackPress()
                        is StreakScreenButtonTypes.SeeMore -> openBottomSheet()
                        is StreakScreenButtonTypes.Calendar -> openBottomSheet()
                        is StreakScreenButtonTypes.TrackActivityButton -> openStartScreen()
                        is StreakScreenButtonTypes.UpgradeGo -> onUpgrade()
                    }
                }
            )
        }

        // Runs after setContent, with null when the intent carried no stats.
        viewModel.initWithStats(streakStats)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the widget state shown stays current after
        // the user leaves and comes back.
        viewModel.updateWidgetStatus()
    }

    companion object {
        private const val STREAK_STATS = "streak_stats"
        private const val SHOULD_FINISH_ON_BACK_PRESS = "SHOULD_FINISH_ON_BACK_PRESS"
        private const val IS_FROM_WIDGET = "is_from_widget"

        @JvmStatic
        fun newIntent(
            context: Context,
            streakStats: StreakStats? = null,
            shouldFinishOnBackPress: Boolean = false
        ): Intent {
            return Intent(context, StreaksActivity::class.java).apply {
                // Stats are only added when present, matching the null the reader gets for a
                // missing extra.
                streakStats?.let { putExtra(STREAK_STATS, it) }
                putExtra(SHOULD_FINISH_ON_BACK_PRESS, shouldFinishOnBackPress)
            }
        }

        @JvmStatic
        fun newIntentForWidget(context: Context): Intent {
            return Intent(context, StreaksActivity::class.java).apply {
                putExtra(IS_FROM_WIDGET, true)
            }
        }

        @JvmStatic
        fun newIntentWrapper(streakStats: StreakStats? = null): IntentWrapper {
            // With no stats the bundle is null, so the wrapper carries no extras.
            val bundle = streakStats?.let {
                bundleOf(STREAK_STATS to streakStats)
            }
            return NavIntentWrapper(StreaksActivity::class.java, bundle = bundle)
        }
    }
}
