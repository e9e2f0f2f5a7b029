package com.ixmevel.callevel.trips.util

import com.ixmevel.callevel.util.ICheckBoxStateRule
import com.ixmevel.callevel.util.IRkCheckBoxState
/**
 * Reset all answer checkbox states to unselected, then select just the one
 * that was selected
 */
class UnselectOtherAnswersCheckBoxStateRule : ICheckBoxStateRule<IRkCheckBoxState> {
    /**
     * Clearing first leaves exactly one checked. An out-of-range index throws after every state is
     * already cleared.
     */
    override fun applySelectToState(selectedAnswerIndex: Int, answersState: List<IRkCheckBoxState>) {
        for (state in answersState) {
            state.isChecked = false
        }
        answersState[selectedAnswerIndex].isChecked = true
    }
}
