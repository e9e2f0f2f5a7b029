/*
 * Fills one plan row with the plan name and an already formatted duration label. It then turns
 * taps on the whole row into plan-click events pushed into the shared subject.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsSimpleWorkoutItemBinding
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.subjects.PublishSubject

class GuidedWorkoutsCoachWorkoutsViewHolder(private val cellBinding: GuidedWorkoutsSimpleWorkoutItemBinding) : RecyclerView.ViewHolder(cellBinding.root) {

    fun bind(planState: GuidedWorkoutsCoachPlanState,
             planDuration: String,
             viewEvents: PublishSubject<GuidedWorkoutsCoachViewEvent>) {
        cellBinding.gwWorkoutName.text = planState.name
        cellBinding.gwWorkoutDuration.text = planDuration

        // Each tap maps to a PlanClicked event carrying the planState passed to this bind call.
        RxView.clicks(cellBinding.root)
            .map {
                GuidedWorkoutsCoachViewEvent.PlanClicked(planState)
            }.subscribe(viewEvents)
    }
}
