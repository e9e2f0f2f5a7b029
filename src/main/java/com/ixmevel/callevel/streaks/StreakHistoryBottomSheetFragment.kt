/*
 * Shows a streak history calendar inside a bottom sheet dialog whose content is built with
 * Compose. A caller passes StreakStats through newInstance, which stores them in the fragment
 * arguments. The view model builder reads them back and pairs them with a streaks provider, an
 * event logger and a date utility. When the view is created, the fragment requests the first
 * calendar page, logs a view event, and then renders the view model's calendar state as loading or
 * loaded. The sheet asks for further pages through a callback and can close the fragment.
 */
package com.ixmevel.callevel.streaks

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmevel.callevel.api.R
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.streaks.compose.StreakHistoryBottomSheet
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.repository.StreaksFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class StreakHistoryBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * The builder reads the arguments and context, so it must not run before the fragment is
     * attached and its arguments are set.
     */
    private val viewModel: StreakHistoryBottomSheetViewModel by viewModelBuilder {
        val streakStats = requireArguments().getParcelable<StreakStats>(STREAK_STATS)!!
        val streaksProvider = StreaksFactory.getProvider(requireContext())
        val eventLogger = EventLoggerFactory.getEventLogger()
        val startEndDateUtilImpl = StartEndDateUtilImpl.newInstance(requireContext())

        StreakHistoryBottomSheetViewModel(
            streaksProvider,
            streakStats,
            eventLogger,
            startEndDateUtilImpl,
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Opens the sheet fully expanded instead of at its collapsed peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Fails fast with IllegalArgumentException if the stats argument is missing, before the
        // view model is first touched below.
        requireNotNull(requireArguments().getParcelable<StreakStats>(STREAK_STATS))

        viewModel.loadNextPageOfCalendar()
        viewModel.logViewEvent()

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {

                // An empty calendar list is shown as Loading, so only a non-empty list reaches
                // CalendarLoaded.
                val calendarItems by viewModel.calendarState.collectAsStateWithLifecycle()

                StreakHistoryBottomSheet(
                    calendarUiState = if (calendarItems.isEmpty()) CalendarUiState.Loading else CalendarUiState.CalendarLoaded(calendarItems),
                    loadNextPage = { viewModel.loadNextPageOfCalendar() },
                    dismiss = { dismiss() },
                )
            }
        }
    }

    /**
     * Makes the container that holds this view transparent, so only what the composable content
     * draws is visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(
            requireContext().getColor(R.color.transparent),
        )
    }

    companion object {
        const val TAG = "StreakHistoryBottomSheetFragment"
        private const val STREAK_STATS = "streak_stats"
        /**
         * The stats go in the arguments bundle, which the framework keeps across fragment
         * recreation, rather than in a field.
         */
        fun newInstance(streakStats: StreakStats) = StreakHistoryBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable(STREAK_STATS, streakStats)
            }
        }
    }
}
