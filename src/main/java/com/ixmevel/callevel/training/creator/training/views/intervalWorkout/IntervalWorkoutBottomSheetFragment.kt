/*
 * Shows a bottom sheet for one workout whose only action deletes it. Tapping the item sends
 * DeleteWorkoutConfirmed with the given UUID and no name to the shared subject, then dismisses the
 * sheet. onCreateView inflates the binding, and onViewCreated clears the sheet container's
 * background before wiring the click listener.
 */
package com.ixmevel.callevel.training.creator.training.views.intervalWorkout

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.databinding.IntervalWorkoutBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.subjects.PublishSubject

class IntervalWorkoutBottomSheetFragment(val workoutUuid: String,
                                         val event: PublishSubject<IntervalWorkoutViewEvent>
) : BottomSheetDialogFragment() {
    private lateinit var binding: IntervalWorkoutBottomSheetBinding
    private fun setUpViews() {
        binding.deleteWorkoutBs.setOnClickListener {
            event.onNext(IntervalWorkoutViewEvent.DeleteWorkoutConfirmed(workoutUuid, null))
            dismiss()
        }
        binding.deleteWorkoutBs.setAccessibilityId("Delete Workout Bottom Sheet Item")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and must be set here, because onViewCreated later calls setUpViews,
        // which reads it.
        binding = IntervalWorkoutBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The parent view is the sheet's container. Its tint and colour are made transparent so that
     * only the inflated layout's own background shows.
     */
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
