/*
 * Shows streak statistics in a Material bottom sheet whose content is drawn with Compose. The
 * StreakStats parcel that newInstance stores in the arguments is read twice: once by the view
 * model factory and once in onCreateView, and both reads throw if it is missing. The view model's
 * uiState drives StreakBottomSheet. The sheet's callbacks log clicks, open CalleVelActivity, page
 * the calendar or launch the paywall. An activity result with request code 1337 and RESULT_OK
 * re-reads the Go subscription flag into the view model.
 */
package com.ixmevel.callevel.streaks

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.api.R
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.startscreen.StartNavItem
import com.ixmevel.callevel.streaks.compose.StreakBottomSheet
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.repository.StreaksFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Fragment that displays the Streak Bottom Sheet Dialog
 */
class StreakBottomSheetFragment : BottomSheetDialogFragment() {

    private val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()

    /**
     * Created lazily on first access, which happens in onCreateView, and scoped to the fragment,
     * so it outlives configuration changes.
     */
    private val viewModel: StreakBottomSheetViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Ignores modelClass and always builds a StreakBottomSheetViewModel. The unchecked
                // cast holds only because viewModels asks for exactly that class.
                return createViewModel(this@StreakBottomSheetFragment) as T
            }
        }
    }

    /**
     * When the Bottom Sheet is started we will render the UI based on the StreakStats that are received from the fragments arguments
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireNotNull throws IllegalArgumentException when the arguments lack the stats.
        val stats = requireNotNull(requireArguments().getParcelable<StreakStats>(STREAK_STATS))

        // Runs on every view creation, including after recreation, and passes the Go access
        // settings as they are at that moment.
        viewModel.initWithStats(stats, PreferencesModule.goAccessSettings(requireContext()))

        // With this strategy the composition is disposed when the view tree's lifecycle is
        // destroyed, not when the view is detached from the window.
        return ComposeView(requireContext()).also { view ->
            view.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            view.setContent {
                // Collection pauses while the lifecycle is below STARTED and resumes with the
                // latest state.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                // The !! on streakStats relies on initWithStats having filled the state before the
                // first composition reads it.
                StreakBottomSheet(
                    streakStats = uiState.streakStats!!,
                    streakCalendar = uiState.streakCalendar,
                    hasGo = uiState.hasGo,
                    onTrackActivityClicked = {
                        viewModel.logButtonClick(TRACK_ACTIVITY)
                        Intent(view.context, CalleVelActivity::class.java).apply {
                            // Passes StartNavItem's internalName under the selected-nav-item extra
                            // so the started activity receives that item.
                            putExtra("callevel.intent.extra.selectedNavItem", StartNavItem.internalName)
                            view.context.startActivity(this)
                        }
                    },
                    onMonthTappedForExpand = {
                        viewModel.loadNextPageOfCalendar()
                    },
                    onUpgrade = {
                        onUpgrade()
                    },
                    completedThisWeek = uiState.completedThisWeek,
                    daysTillEOW = uiState.daysTillEOW
                )
            }
        }
    }

    /**
     * When the view is created we need to set the parents background color to be transparent otherwise the designed background will not be shown
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast on the next line assumes the view already has a parent, the sheet container; a
        // null parent would throw.
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(requireContext().getColor(R.color.transparent))
    }

    /**
     * Update the Go status
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves the Go flag untouched.
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            // Reads the flag again from preferences rather than from the stored UI state, so a
            // purchase made on the paywall becomes visible.
            viewModel.updateGoStatus(PreferencesModule.goAccessSettings(requireContext()).hasGoSubscription)
        }
    }

    /**
     * Report in analytics when the user dismisses the bottom sheet
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs only when the dialog is cancelled, for example by back press or an outside touch,
        // so a programmatic dismiss() is not logged as Close.
        viewModel.logButtonClick(CLOSE)
    }

    /**
     * Apply the following settings when the sheet is created:
     * - Show the fully expanded sheet
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The state is set before the dialog is shown, so the sheet opens fully expanded instead
        // of at its peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    private fun onUpgrade() {
        val paywallLauncher = PaywallLauncher.newInstance()
        // Tags the purchase with the STREAKS channel; the result is delivered through the activity
        // passed here.
        paywallLauncher.launchCorePaywallForResult(requireActivity(), PurchaseChannel.STREAKS)
    }

    companion object {
        /**
         * Tag to use when showing the sheet through a FragmentManager.
         */
        const val TAG = "StreakBottomSheetFragment"
        private const val STREAK_STATS = "streak_stats"
        private const val CLOSE = "Close"
        private const val TRACK_ACTIVITY = "Track Activity"

        /**
         * Provide a function that allows us to easily create an instance of the fragment from outside
         */
        fun newInstance(stats: StreakStats): StreakBottomSheetFragment {
            // Preferred way to create the fragment, because both onCreateView and createViewModel
            // require the stats argument it sets.
            return StreakBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(STREAK_STATS, stats)
                }
            }
        }

        private fun createViewModel(targetFragment: StreakBottomSheetFragment): StreakBottomSheetViewModel {
            // Reads the same argument as onCreateView; the !! below throws if it is absent.
            val stats = targetFragment.requireArguments().getParcelable(STREAK_STATS) as StreakStats?
            val provider = StreaksFactory.getProvider(targetFragment.requireContext())
            val eventLogger = EventLoggerFactory.getEventLogger()
            val startEndDateUtil = StartEndDateUtilImpl.newInstance(targetFragment.requireContext())
            return StreakBottomSheetViewModel(provider, stats!!, eventLogger, startEndDateUtil)
        }
    }
}
