package com.ixmevel.callevel.trips.util

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.util.CheckBoxAdapter
import com.ixmevel.callevel.util.ICheckBoxManager
import com.ixmevel.callevel.util.ICheckBoxStateRule
import com.ixmevel.callevel.util.IRkCheckBoxState

/**
 * Selecting an answer toggles its checkbox, then each state rule adjusts the states (in the order
 * the rules were added), and the adapter redraws.
 */
class CheckBoxManager<VH : RecyclerView.ViewHolder, S : IRkCheckBoxState>(
    private val adapter: CheckBoxAdapter<VH, S>
) : ICheckBoxManager<VH, S> {

    private val stateRules = mutableListOf<ICheckBoxStateRule<S>>()

    override fun getStateRules(): MutableList<ICheckBoxStateRule<S>> = stateRules

    override fun getState(): List<S> = adapter.state

    override fun selectAnswer(position: Int) {
        val state = adapter.state
        val selected = state[position]
        selected.setChecked(selected.isChecked != true)
        stateRules.forEach { it.applySelectToState(position, state) }
        adapter.notifyDataSetChanged()
    }
}
