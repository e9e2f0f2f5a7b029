/*
 * Shows a bottom sheet with one item. Tapping it publishes a DeleteCommentClicked event with the
 * uuid read from the fragment arguments under COMMENT_UUID, then dismisses the sheet. Callers read
 * events through getEventsObservable. Because the stream is a PublishSubject, only subscribers
 * attached at the moment of the tap receive the event. onCreateView inflates the binding, and
 * onViewCreated clears the container background before wiring the click listener.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.comments

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.RgAnnouncementCommentPageBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AnnouncementCommentPageBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView. It can be read in setUpViews because onViewCreated runs after
     * onCreateView.
     */
    private lateinit var binding: RgAnnouncementCommentPageBottomSheetBinding
    /**
     * A hot subject: an event emitted with no subscriber is lost and never replayed.
     */
    private val eventsSubject: PublishSubject<BottomSheetEvents> = PublishSubject.create()

    companion object {
        const val COMMENT_UUID = "commentUuid"
    }

    sealed class BottomSheetEvents {
        data class DeleteCommentClicked(val commentUuid: String) : BottomSheetEvents()
    }

    fun getEventsObservable(): Observable<BottomSheetEvents> = eventsSubject

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RgAnnouncementCommentPageBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Make the sheet's container transparent so only the content is drawn
        val parent = view.parent as View
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList =
            ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
        parent.setBackgroundColor(requireContext().getColor(R.color.transparent))
        setUpViews()
    }

    private fun setUpViews() {
        // If the arguments or the key are missing, the uuid becomes an empty string, and a tap
        // still emits it.
        val commentUuid = arguments?.getString(COMMENT_UUID) ?: ""

        with(binding) {
            item.setOnClickListener {
                eventsSubject.onNext(BottomSheetEvents.DeleteCommentClicked(commentUuid))
                // The event is published before dismissing, so subscribers see it even though the
                // sheet closes right after.
                dismiss()
            }
            item.setAccessibilityId("Delete Comment Bottom Sheet Item")
        }
    }
}
