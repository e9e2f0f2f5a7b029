/*
 * Holds a selected minimum and maximum time, both defaulting to zero.
 */
package com.ixmevel.callevel.guidedworkouts.filters

data class GuidedWorkoutsTimeFilterDataModel(
    val selectedMinTime: Int = 0,
    val selectedMaxTime: Int = 0
)
