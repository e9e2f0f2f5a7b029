/*
 * Shows one row per answer and binds rows by position. The adapter state is built from each
 * answer's own state, so a CheckBoxManager that changes getState() changes the answers the rows
 * show after redraw.
 */
package com.ixmevel.callevel.trips.util

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.IAdaptiveOnboardingCheckBoxAnswer
import com.ixmevel.callevel.util.CheckBoxAdapter
import com.ixmevel.callevel.util.IRkCheckBoxState

/**
 * Lists checkbox answers, one row each; the answers' states are what a [CheckBoxManager] changes.
 */
abstract class RkCheckboxAdapter<A : IAdaptiveOnboardingCheckBoxAnswer, VH : RkCheckBoxViewHolder<A>>(
    private val answers: List<A>
) : CheckBoxAdapter<VH, IRkCheckBoxState>() {

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.setAnswer(answers[position])
    }

    override fun getItemCount(): Int = answers.size

    /**
     * The list is built in answer order, so state index i matches row i and answers[i].
     */
    override fun getState(): List<IRkCheckBoxState> = answers.map { it.state }
}
