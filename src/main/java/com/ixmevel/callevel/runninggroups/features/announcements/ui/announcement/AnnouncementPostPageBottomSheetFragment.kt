/*
 * Shows a bottom sheet with one item that deletes either an announcement or a comment, depending
 * on the IS_COMMENT argument. onCreateView inflates the binding, onViewCreated clears the
 * background of the sheet's parent view, and setUpViews then reads the arguments to set the item's
 * label, accessibility id and click handler. A click pushes a BottomSheetEvents value into a
 * PublishSubject, exposed as eventsObservable, and then dismisses the sheet. A PublishSubject does
 * not replay, so a subscriber must attach before the click to receive the event.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.announcement

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.RgAnnouncementPostPageBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AnnouncementPostPageBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Argument keys that callers put in the fragment's arguments bundle.
     */
    companion object {
        const val ANNOUNCEMENT_UUID = "announcementUuid"
        const val COMMENT_UUID = "commentUuid"
        const val IS_COMMENT = "isComment"
        const val IS_INSERTED_COMMENT = "isInsertedComment"
    }

    private lateinit var binding: RgAnnouncementPostPageBottomSheetBinding

    /**
     * Emits only from the item's click listener.
     */
    private val events = PublishSubject.create<BottomSheetEvents>()
    /**
     * Exposed as a plain Observable, so outside code can subscribe but cannot emit.
     */
    val eventsObservable: Observable<BottomSheetEvents>
        get() = events

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RgAnnouncementPostPageBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).run {
            backgroundTintMode = (PorterDuff.Mode.CLEAR)
            backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
            setBackgroundColor(requireContext().getColor(R.color.transparent))
        }
        setUpViews()
    }

    private fun setUpViews() {
        // With no arguments or no such key this is false, so the sheet falls back to deleting an
        // announcement.
        val isComment = arguments?.getBoolean(IS_COMMENT) ?: false

        if (isComment) {
            // A missing id becomes an empty string, and that string is still emitted on click.
            val commentUuid = arguments?.getString(COMMENT_UUID) ?: ""
            val isInsertedComment = arguments?.getBoolean(IS_INSERTED_COMMENT) ?: false
            binding.item.text = resources.getString(R.string.rg_announcement_delete_comment)
            binding.item.setOnClickListener {
                // The event is emitted before dismiss(), so subscribers receive it while the sheet
                // is still attached.
                events.onNext(BottomSheetEvents.DeleteCommentClicked(commentUuid, isInsertedComment))
                dismiss()
            }
            binding.item.setAccessibilityId("Delete Comment Bottom Sheet Item")
        } else {
            binding.item.text = resources.getString(R.string.rg_delete_announcement)

            val announcementUuid = arguments?.getString(ANNOUNCEMENT_UUID) ?: ""

            binding.item.setOnClickListener {
                events.onNext(BottomSheetEvents.DeleteAnnouncementClicked(announcementUuid))
                dismiss()
            }

            binding.item.setAccessibilityId("Delete Announcement Bottom Sheet Item")
        }
    }

    sealed class BottomSheetEvents {
        data class DeleteAnnouncementClicked(val announcementUuid: String) : BottomSheetEvents()
        /**
         * isInsertedComment is passed through from the arguments unchanged.
         */
        data class DeleteCommentClicked(val commentUuid: String, val isInsertedComment: Boolean) : BottomSheetEvents()
    }
}
