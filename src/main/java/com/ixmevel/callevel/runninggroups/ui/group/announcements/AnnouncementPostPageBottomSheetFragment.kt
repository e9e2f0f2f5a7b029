package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AnnouncementPostPageBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AnnouncementPostPageBottomSheetFragment : BottomSheetDialogFragment() {
    private lateinit var binding: AnnouncementPostPageBottomSheetBinding
    /**
     * A PublishSubject does not replay, so a subscriber only gets clicks made after it subscribes
     * and misses any made earlier.
     */
    private val events = PublishSubject.create<BottomSheetEvents>()

    companion object

    /**
     * Observable for the possible events that can be emitted based on the users interaction with the bottom sheet.
     *
     * @return An observable for interacting with the bottom sheet dialog.
     */
    fun getEventsObservable(): Observable<BottomSheetEvents> {
        return events
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AnnouncementPostPageBottomSheetBinding.inflate(inflater)
        return binding.root
    }
    private fun setUpViews() {
        // A missing "isComment" flag or missing arguments select the announcement branch. A
        // missing uuid becomes an empty string rather than null.
        if (arguments?.getBoolean("isComment") == true) {
            val uuid = arguments?.getString("commentUuid") ?: ""
            val isInsertedComment = arguments?.getBoolean("isInsertedComment") ?: false
            binding.item.text = resources.getString(R.string.rg_announcement_delete_comment)
            binding.item.setOnClickListener {
                // The event is emitted before dismiss(), so subscribers receive it while the
                // fragment is still attached.
                events.onNext(BottomSheetEvents.DeleteCommentClicked(uuid, isInsertedComment))
                dismiss()
            }
            binding.item.setAccessibilityId("Delete Comment Bottom Sheet Item")
        } else {
            binding.item.text = resources.getString(R.string.rg_delete_announcement)
            val uuid = arguments?.getString("announcementUuid") ?: ""
            binding.item.setOnClickListener {
                events.onNext(BottomSheetEvents.DeleteAnnouncementClicked(uuid))
                dismiss()
            }
            binding.item.setAccessibilityId("Delete Announcement Bottom Sheet Item")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).also { parentView ->
            parentView.backgroundTintMode = PorterDuff.Mode.CLEAR
            parentView.backgroundTintList =
                ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
            parentView.setBackgroundColor(requireContext().getColor(R.color.transparent))
        }
        // This must run after onCreateView, because it reads the lateinit binding and would throw
        // if that were not yet set.
        setUpViews()
    }

    sealed class BottomSheetEvents {

        /**
         * Fired when the delete item is clicked on an [AnnouncementPostPageBottomSheetFragment] for an announcement.
         *
         * @param announcementUuid: The uuid of the announcement that is being deleted.
         */
        data class DeleteAnnouncementClicked(val announcementUuid: String) : BottomSheetEvents()

        /**
         * Fired when the delete item is clicked on an [AnnouncementPostPageBottomSheetFragment] for a comment.
         *
         * @param commentUuid: The uuid of the comment that is being deleted.
         * @param isInsertedComment: Whether the current comment has been posted in the current session.
         */
        data class DeleteCommentClicked(
            val commentUuid: String,
            val isInsertedComment: Boolean
        ) : BottomSheetEvents()
    }
}
