/*
 * Shows a bottom sheet of event actions (share, edit, delete) whose visibility depends on the
 * "isAdmin" and "hasStarted" arguments. Each tap is forwarded as a view event into the event
 * subject, and then the sheet dismisses itself. onCreateView inflates the binding. onViewCreated
 * then clears the background of the sheet's parent container and calls setUpViews, which must run
 * after inflation because it reads the binding.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RgEventBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.subjects.PublishSubject

/**
 * Clicks on the sheet items are pushed into this subject; the sheet does not act on them itself.
 * The default gives the framework the no-argument constructor that it rebuilds a shown sheet
 * with; the host then hands the rebuilt sheet its subject.
 */
internal class RGEventBottomSheetFragment(
    internal var event: PublishSubject<RunningGroupsEventViewEvent> = PublishSubject.create()
) : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws, which is why setUpViews is only called
     * from onViewCreated.
     */
    private lateinit var binding: RgEventBottomSheetBinding

    companion object

    private fun setUpViews() {
        binding.dividerShareEvent.visibility = View.VISIBLE

        // Missing arguments or missing keys read as false, so the sheet falls back to the
        // non-admin layout showing share only.
        val isAdmin = arguments?.getBoolean("isAdmin") ?: false
        val isStarted = arguments?.getBoolean("hasStarted") ?: false

        if (isAdmin) {
            binding.deleteEventLayout.visibility = View.VISIBLE
            // Example: an admin with hasStarted true sees share and delete but not edit; an admin
            // with hasStarted false sees all three.
            binding.editEventLayout.visibility = if (isStarted) View.GONE else View.VISIBLE
        } else {
            binding.editEventLayout.visibility = View.GONE
            binding.deleteEventLayout.visibility = View.GONE
            // The divider is hidden only on this branch; it was set visible at the top of this
            // method, so admins keep it.
            binding.dividerShareEvent.visibility = View.GONE
        }

        binding.shareEventBs.setOnClickListener {
            // The click is emitted before the sheet is dismissed; the sheet takes no other action
            // on it.
            event.onNext(RunningGroupsEventViewEvent.ShareEventBSItemClicked)
            dismiss()
        }

        binding.editEventBs.setOnClickListener {
            event.onNext(RunningGroupsEventViewEvent.EditEventBSItemClicked)
            dismiss()
        }

        binding.deleteEventBs.setOnClickListener {
            event.onNext(RunningGroupsEventViewEvent.DeleteEventBSItemClicked)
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

        (view.parent as View).apply {
            backgroundTintMode = PorterDuff.Mode.CLEAR
            backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
            setBackgroundColor(requireContext().getColor(R.color.transparent))
        }

        setUpViews()
    }

}
