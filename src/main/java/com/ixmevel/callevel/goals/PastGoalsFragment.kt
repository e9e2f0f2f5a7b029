/*
 * Reuses GoalsFragment's view but hides its current-goals header, so the screen shows only past
 * goals; subclasses build on this view.
 */
package com.ixmevel.callevel.goals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class PastGoalsFragment: GoalsFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The header is hidden only when a container is passed; without one, the inherited view
        // stays unchanged.
        container?.run {
            binding.currentGoalsHeader.visibility = View.GONE
        }
        return view
    }
}
