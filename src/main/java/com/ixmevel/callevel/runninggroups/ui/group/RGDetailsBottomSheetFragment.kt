/*
 * Shows a bottom sheet of group actions, picking the admin or user layout from the "isAdmin"
 * argument. Each tapped action is sent to the caller's subject as an event carrying the group
 * uuid. onCreateView inflates the binding, and onViewCreated makes the dialog container
 * transparent before calling setUpViews, so the binding is set before any listener is attached.
 * Every click emits one event and then dismisses the sheet, and the subscriber decides what
 * happens next.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RgDetailsBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.subjects.PublishSubject

class RGDetailsBottomSheetFragment(private val groupUuid: String, private val event: PublishSubject<RunningGroupsGroupViewEvent>) : BottomSheetDialogFragment() {
    companion object {
        private val TAG = "javaClass"
    }

    private lateinit var binding: RgDetailsBottomSheetBinding

    private fun setUpViews() {
        // Only an explicit true shows the admin layout. With no arguments the null-aware call
        // yields null, and a missing key makes getBoolean return false, so both cases fall through
        // to the user layout.
        if (arguments?.getBoolean("isAdmin") == true) {
            binding.adminLayout.visibility = View.VISIBLE
            binding.userLayout.visibility = View.GONE
        } else {
            binding.userLayout.visibility = View.VISIBLE
            binding.adminLayout.visibility = View.GONE
        }
        // All four listeners are attached whichever layout is visible. PublishSubject hands the
        // event to its current subscribers before dismiss runs, and an event sent while nobody is
        // subscribed is dropped.
        binding.createPostBs.setOnClickListener {
            event.onNext(RunningGroupsGroupViewEvent.OnCreatePost(groupUuid))
            dismiss()
        }
        binding.createEventBs.setOnClickListener {
            event.onNext(RunningGroupsGroupViewEvent.OnCreateEvent(groupUuid))
            dismiss()
        }
        binding.createWorkoutBs.setOnClickListener {
            event.onNext(RunningGroupsGroupViewEvent.OnCreateWorkout(groupUuid))
            dismiss()
        }
        binding.leaveGroupBs.setOnClickListener {
            event.onNext(RunningGroupsGroupViewEvent.LeaveGroupClicked(groupUuid))
            dismiss()
        }

        binding.createPostBs.setAccessibilityId("Create Post Bottom Sheet Item")
        binding.createEventBs.setAccessibilityId("Create Event Bottom Sheet Item")
        binding.createWorkoutBs.setAccessibilityId("Create Workout Bottom Sheet Item")
        binding.leaveGroupBs.setAccessibilityId("Leave Group Bottom Sheet Item")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RgDetailsBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // By this point the inflated root sits inside a dialog container. Clearing that
        // container's tint and background leaves only the inflated layout's own drawing visible.
        val parentView = view.parent as View
        parentView.backgroundTintMode = PorterDuff.Mode.CLEAR
        parentView.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
        parentView.setBackgroundColor(requireContext().getColor(R.color.transparent))
        setUpViews()
    }
}
