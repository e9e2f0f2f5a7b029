/*
 * Shows a single-item bottom sheet for a member-list entry. Tapping the item sends a
 * BlockUserBSClicked event, with the user id from the "user_id" argument, to the caller's subject
 * and closes the sheet. The container is made transparent in onViewCreated before the listener is
 * wired.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RgMemberListBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.subjects.PublishSubject

class RGMemberListBottomSheetFragment(private val event: PublishSubject<RunningGroupsMembersListViewEvent>) : BottomSheetDialogFragment() {
    companion object

    private lateinit var binding: RgMemberListBottomSheetBinding

    private fun setUpViews() {
        // The id is read once, when the views are set up. With no arguments it is -1, but if
        // arguments exist without "user_id", getInt returns 0 and the event carries 0.
        val userID = arguments?.getInt("user_id") ?: -1;

        binding.item.setOnClickListener {
            event.onNext(RunningGroupsMembersListViewEvent.BlockUserBSClicked(userID))
            dismiss()
        }

        binding.item.setAccessibilityId("Block User Bottom Sheet Item")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =  RgMemberListBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentView = view.parent as View
        parentView.backgroundTintMode = PorterDuff.Mode.CLEAR
        parentView.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
        parentView.setBackgroundColor(requireContext().getColor(R.color.transparent))
        setUpViews()
    }
}
