/*
 * Shows a bottom sheet with a single item: tapping it emits a delete request for the comment uuid
 * passed in the arguments, then closes the sheet. Callers subscribe to eventsObservable to receive
 * the request. onCreateView inflates the binding, and onViewCreated then clears the parent's
 * background and wires the click handler.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.comments

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AnnouncementCommentPageBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AnnouncementCommentPageBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so reading it any earlier throws.
     */
    private lateinit var binding: AnnouncementCommentPageBottomSheetBinding
    /**
     * A PublishSubject passes on only events emitted after subscription, so a caller must
     * subscribe before the item is tapped.
     */
    private val eventsSubject = PublishSubject.create<BottomSheetEvents>()

    companion object

    /**
     * Typed as Observable so callers can subscribe but cannot push events.
     */
    val eventsObservable: Observable<BottomSheetEvents>
        get() = eventsSubject

    sealed class BottomSheetEvents {
        data class DeleteCommentClicked(val commentUuid: String) : BottomSheetEvents()
    }

    private fun setUpViews() {
        // If the arguments or the key are missing, this falls back to an empty string instead of
        // throwing.
        val commentUuid = arguments?.getString("commentUuid") ?: ""
        binding.item.setOnClickListener {
            eventsSubject.onNext(BottomSheetEvents.DeleteCommentClicked(commentUuid))
            dismiss()
        }
        binding.item.setAccessibilityId("Delete Comment Bottom Sheet Item")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AnnouncementCommentPageBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Make the parent container transparent so the rounded corners of the sheet's layout show through.
        val parentView = view.parent as View
        parentView.backgroundTintMode = PorterDuff.Mode.CLEAR
        parentView.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
        parentView.setBackgroundColor(requireContext().getColor(R.color.transparent))

        // Must run after onCreateView, because setUpViews reads binding.
        setUpViews()
    }
}
