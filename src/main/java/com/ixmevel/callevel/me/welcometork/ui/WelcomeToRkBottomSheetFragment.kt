/*
 * Shows the welcome milestone info in an expanded Material bottom sheet whose content is a Compose
 * view. It logs an analytics event for each milestone tapped and can lay a firework animation over
 * the sheet. The info and the firework flag travel through the fragment arguments and are read on
 * demand by two getters, so they survive the system rebuilding the fragment. onViewCreated makes
 * the sheet container transparent and adds the fireworks, and onStart then expands the sheet each
 * time it starts.
 */
package com.ixmevel.callevel.me.welcometork.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkInfo
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.ui.fireworks.FireworkShow
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class WelcomeToRkBottomSheetFragment(welcomeToRkInfo: WelcomeToRkInfo? = null, showFireworks: Boolean = false) : BottomSheetDialogFragment() {
    companion object {
        /**
         * Shared by every instance and fetched once, when the companion is first used.
         */
        private val eventLogger = EventLoggerFactory.getEventLogger()
        private const val ARG_INFO = "welcome_to_rk_info"
        private const val ARG_SHOW_FIREWORKS = "show_fireworks"
    }

    /**
     * When the system rebuilds the fragment it uses the default constructor values, so the info is
     * null here and the restored arguments are left untouched.
     */
    init {
        // Kept in the arguments, so a sheet that the system builds again (rotation, process
        // restore) shows the same info.
        if (welcomeToRkInfo != null) arguments = Bundle().apply {
            putSerializable(ARG_INFO, welcomeToRkInfo)
            putBoolean(ARG_SHOW_FIREWORKS, showFireworks)
        }
    }

    /**
     * requireArguments throws when the sheet was built without info, because init then sets no
     * arguments.
     */
    private val welcomeToRkInfo: WelcomeToRkInfo get() = requireArguments().getSerializable(ARG_INFO) as WelcomeToRkInfo
    private val showFireworks: Boolean get() = requireArguments().getBoolean(ARG_SHOW_FIREWORKS)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The button callback closes the sheet, while a milestone tap only logs an event
                // here.
                WelcomeToRkBottomSheet(info = welcomeToRkInfo,
                    onClick = {
                        dismiss()
                    },
                    onMilestoneClick = { milestone ->
                        logCellClicked(milestone)
                    }
                )
            }
        }
    }

    private fun logCellClicked(milestone: WelcomeToRkMilestone) {
        val buttonType = getButtonType(milestone)
        val eventNameAndProperties = ActionEventNameAndProperties.WelcomeToCallevelBottomButtonPressed(
            buttonType = buttonType
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * The when covers all four entries without an else branch, so a new milestone entry won't
     * compile until it gets a label here.
     */
    private fun getButtonType(milestone: WelcomeToRkMilestone): String {
        return when (milestone) {
            WelcomeToRkMilestone.TRACK_SHORT_ACTIVITY -> "Start Activity"
            WelcomeToRkMilestone.CREATE_GOAL -> "Set a Goal"
            WelcomeToRkMilestone.START_GUIDED_WORKOUT -> "Guided Workout"
            WelcomeToRkMilestone.SET_WORKOUT_REMINDER -> "Workout Reminder"
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // design_bottom_sheet is the Material container that holds the content, looked up in
            // onStart after the dialog has been shown.
            val bottomSheet = it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Expands the sheet fully so it doesn't open at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Compose view's parent is the sheet container, and clearing its background leaves
        // only what the composable draws visible.
        val bottomSheet = view.parent as View
        bottomSheet.setBackgroundColor(requireContext().getColor(com.ixmevel.callevel.api.R.color.transparent))
        if (showFireworks) {
            // find the FrameLayout parent if it exists
            val frameLayout = (bottomSheet.parent.parent as? FrameLayout)
            // If the sheet's grandparent is not a FrameLayout, no fireworks are shown.
            frameLayout?.let { layout ->
                val fireworkShow = FireworkShow(requireActivity())
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                fireworkShow.layoutParams = layoutParams
                // Added last, so it draws above the sheet and fills the whole layout.
                layout.addView(fireworkShow)
                fireworkShow.startAnimationOnce()
            }
        }
    }
}
