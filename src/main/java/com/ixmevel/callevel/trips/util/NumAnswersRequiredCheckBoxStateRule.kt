package com.ixmevel.callevel.trips.util

import com.ixmevel.callevel.util.ICheckBoxStateRule
import com.ixmevel.callevel.util.IRkCheckBoxState

/**
 * Once [numAnswersRequired] answers are checked, the unchecked ones are disabled; unchecking one
 * enables them all again.
 */
class NumAnswersRequiredCheckBoxStateRule(private val numAnswersRequired: Int) : ICheckBoxStateRule<IRkCheckBoxState> {

    override fun applySelectToState(selectedAnswerIndex: Int, answersState: List<IRkCheckBoxState>) {
        val enoughChecked = answersState.count { it.isChecked == true } >= numAnswersRequired
        for (state in answersState) {
            state.setEnabled(!enoughChecked || state.isChecked == true)
        }
    }
}
