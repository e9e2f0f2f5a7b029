package com.ixmevel.callevel.trips.util

import com.ixmevel.callevel.util.ICheckBoxStateRule
import com.ixmevel.callevel.util.IRkCheckBoxState

/**
 * Answers come in groups (by index) that exclude each other: checking an answer of one group
 * unchecks every answer of the other groups.
 */
class OpposingAnswersCheckBoxStateRule(private val answerGroups: List<List<Int>>) : ICheckBoxStateRule<IRkCheckBoxState> {

    override fun applySelectToState(selectedAnswerIndex: Int, answersState: List<IRkCheckBoxState>) {
        if (answersState[selectedAnswerIndex].isChecked != true) {
            return
        }
        answerGroups.filter { selectedAnswerIndex !in it }
            .flatten()
            .forEach { answersState[it].setChecked(false) }
    }
}
