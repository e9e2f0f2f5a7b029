/*
 * Maps goal states to color resources, and UNACHIEVED and DEFAULT share the same accent.
 */
package com.ixmevel.callevel.goals.ui

import androidx.annotation.ColorRes

import com.ixmevel.callevel.goals.R

enum class GoalTint(@ColorRes val color: Int) {
    COMPLETED(R.color.primarySuccessBackground),
    UNACHIEVED(R.color.accent),
    DEFAULT(R.color.accent)
}
