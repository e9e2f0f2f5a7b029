/*
 * Shows a fixed list of goal row states in a RecyclerView and reports taps as events. Each row
 * takes its title, checked and enabled values from its state. A tap flips that state's isSelected
 * in place, sets the cell to match, and emits GoalSelected on a relay that callers get from
 * bindToAdapterEvents. Because the states are changed directly, whoever holds the same list sees
 * the new selections.
 */
package com.ixmevel.callevel.onboarding.questionnaire.goal

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.onboarding.databinding.OnboardingRunningGoalItemBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class OnboardingQuestionnaireRunningGoalAdapter(
    private val goals: List<OnboardingQuestionnaireRunningGoalUIState>
) : RecyclerView.Adapter<OnboardingQuestionnaireRunningGoalAdapter.ViewHolder>() {
    /**
     * A PublishRelay delivers only to current subscribers and never completes, so taps made before
     * anyone subscribes are lost.
     */
    private val eventRelay = PublishRelay.create<OnboardingQuestionnaireRunningGoalAdapterEvents>()

    fun bindToAdapterEvents(): Observable<OnboardingQuestionnaireRunningGoalAdapterEvents> {
        return eventRelay
    }

    override fun getItemCount(): Int {
        return goals.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val state = goals[position]
        val string = holder.binding.root.context.getString(state.goal.description())

        holder.bind(string, state.isSelected, state.isEnabled)
        // The listener is set again on every bind, so a recycled holder always acts on the state
        // for its current position.
        holder.binding.multipleSelectionCell.setOnClickListener {
            // The new value is the opposite of the cell's current checked state. For example, an
            // unchecked cell gives true, which is then written back so the view and the state
            // agree.
            state.isSelected = !holder.binding.multipleSelectionCell.isChecked
            holder.binding.multipleSelectionCell.isChecked = state.isSelected
            eventRelay.accept(
                OnboardingQuestionnaireRunningGoalAdapterEvents.GoalSelected(state.goal)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = OnboardingRunningGoalItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: OnboardingRunningGoalItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(title: String, isSelected: Boolean, isEnabled: Boolean) {
            binding.multipleSelectionCell.setTitle(title)
            binding.multipleSelectionCell.isChecked = isSelected
            binding.multipleSelectionCell.isEnabled = isEnabled
        }
    }
}
