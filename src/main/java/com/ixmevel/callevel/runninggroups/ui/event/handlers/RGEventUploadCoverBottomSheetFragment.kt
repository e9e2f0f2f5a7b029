/*
 * Shows a bottom sheet with a select-image row and an optional remove-image row, and reports which
 * row was tapped through an Rx stream. onCreateView inflates the binding, then onViewCreated makes
 * the parent container transparent and wires the rows. Each tap pushes one event into a shared
 * PublishSubject and dismisses the sheet. Callers must subscribe through getEventsObservable
 * before the user taps, because a PublishSubject does not replay earlier events.
 */
package com.ixmevel.callevel.runningGroups.ui.event.handlers

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RgEventUploadCoverBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RGEventUploadCoverBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so setUpViews is only called from onViewCreated, after inflation;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: RgEventUploadCoverBottomSheetBinding

    private val eventsSubject: PublishSubject<BottomSheetEvents> = PublishSubject.create<BottomSheetEvents>()

    sealed class BottomSheetEvents {
        object RemoveImageItemClicked : BottomSheetEvents()
        object SelectImageItemClicked : BottomSheetEvents()
    }

    private fun setUpViews() {
        // A missing arguments bundle or missing flag reads as false, which hides the remove row.
        val photoExists = arguments?.getBoolean(PHOTO_EXISTS) ?: false
        binding.removeImageLayout.visibility = if (photoExists) View.VISIBLE else View.GONE

        binding.selectImageBs.setOnClickListener {
            // The event is emitted before dismiss, so subscribers get the choice synchronously
            // inside the click handler.
            eventsSubject.onNext(BottomSheetEvents.SelectImageItemClicked)
            dismiss()
        }

        binding.removeImageBs.setOnClickListener {
            eventsSubject.onNext(BottomSheetEvents.RemoveImageItemClicked)
            dismiss()
        }

        binding.selectImageBs.setAccessibilityId("Select Image Bottom Sheet Item")

        binding.removeImageBs.setAccessibilityId("Remove Image Bottom Sheet Item")
    }

    /**
     * Returns the subject typed as Observable, so callers can listen but cannot push events.
     */
    fun getEventsObservable(): Observable<BottomSheetEvents> {
        return eventsSubject
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RgEventUploadCoverBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Make the container behind the bottom sheet transparent
        val parent = view.parent as View
        parent.setBackgroundTintMode(PorterDuff.Mode.CLEAR)
        parent.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
        parent.setBackgroundColor(requireContext().getColor(R.color.transparent))

        setUpViews()
    }

    companion object {
        private const val PHOTO_EXISTS: String = "photoExists"
    }
}
