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

class WelcomeToRkBottomSheetFragment(private val welcomeToRkInfo: WelcomeToRkInfo, private val showFireworks: Boolean = false) : BottomSheetDialogFragment() {
    companion object {
        /**
         * A single logger is shared by every instance of this sheet.
         */
        private val eventLogger = EventLoggerFactory.getEventLogger()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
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

    private fun getButtonType(milestone: WelcomeToRkMilestone): String {
        // This when has no else branch, so adding a milestone entry fails to compile until it gets
        // a label here. The strings are sent as the logged button type.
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
            // design_bottom_sheet is the Material container that holds this view. Expanding it in
            // onStart opens the sheet fully instead of at peek height.
            val bottomSheet = it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container's default background would show around the composable's own shape, so it
        // is made transparent.
        val bottomSheet = view.parent as View
        bottomSheet.setBackgroundColor(requireContext().getColor(com.ixmevel.callevel.api.R.color.transparent))
        if (showFireworks) {
            // find the FrameLayout parent if it exists
            val frameLayout = (bottomSheet.parent.parent as? FrameLayout)
            frameLayout?.let { layout ->
                val fireworkShow = FireworkShow(requireActivity())
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                fireworkShow.layoutParams = layoutParams
                // The show fills the whole layout and is added last, so it draws over the sheet.
                layout.addView(fireworkShow)
                fireworkShow.startAnimationOnce()
            }
        }
    }
}
