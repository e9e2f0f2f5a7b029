package com.ixmevel.callevel.runninggroups.features.events.ui.eventDetails

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.pro.databinding.RgEventBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.subjects.PublishSubject

/*
* Bottom sheet with the share, edit and delete event options.
* Each option click is forwarded as an action on the given PublishSubject and then the sheet is dismissed.
* The default gives the framework the no-argument constructor that it rebuilds a shown sheet with; the
* host then hands the rebuilt sheet its subject through event.
* */
class EventBottomSheetFragment(var event: PublishSubject<EventDetailsActions.View> = PublishSubject.create()): BottomSheetDialogFragment() {
    private lateinit var binding: RgEventBottomSheetBinding
    private fun setUpViews() {
        binding.dividerShareEvent.visibility = View.VISIBLE
        // get info on whether user is admin and if event has already started from the arguments
        val isAdmin = this.arguments?.getBoolean(IS_ADMIN) ?: false
        // Missing arguments default to false, so the sheet then shows only the share option.
        val hasStarted = this.arguments?.getBoolean(HAS_STARTED) ?: false
        if (isAdmin){
            binding.deleteEventLayout.visibility = View.VISIBLE
            // Admins can still delete an event that has started, but can no longer edit it.
            binding.editEventLayout.visibility = if (hasStarted) View.GONE else View.VISIBLE
        }else{
            binding.editEventLayout.visibility = View.GONE
            binding.deleteEventLayout.visibility = View.GONE
            // The divider separates share from the admin options, so it is hidden when those
            // options are hidden.
            binding.dividerShareEvent.visibility = View.GONE
        }
        binding.shareEventBs.setOnClickListener {
            // The action is emitted before dismiss() so the subscriber receives it; each click
            // emits exactly one action.
            event.onNext(EventDetailsActions.View.ShareEventBSItemClicked)
            dismiss()
        }
        binding.editEventBs.setOnClickListener {
            event.onNext(EventDetailsActions.View.EditEventBSItemClicked)
            dismiss()
        }
        binding.deleteEventBs.setOnClickListener {
            event.onNext(EventDetailsActions.View.DeleteEventBSItemClicked)
            dismiss()
        }
        binding.shareEventBs.setAccessibilityId("Share Event Bottom Sheet Item")
        binding.editEventBs.setAccessibilityId("Edit Event Bottom Sheet Item")
        binding.deleteEventBs.setAccessibilityId("Delete Event Bottom Sheet Item")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RgEventBottomSheetBinding.inflate(inflater)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // make the bottom sheet's parent background transparent
        val parent = view.parent as View
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
        parent.setBackgroundColor(requireContext().getColor(R.color.transparent))
        // Runs after onCreateView has inflated the binding, which setUpViews needs because binding
        // is lateinit.
        setUpViews()
    }

    companion object {
        const val HAS_STARTED = "hasStarted"
        const val IS_ADMIN = "isAdmin"
    }
}
