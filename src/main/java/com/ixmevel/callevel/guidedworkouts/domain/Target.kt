/*
 * Holds a numeric interval target together with its value and display units.
 */
package com.ixmevel.callevel.guidedworkouts.domain

data class Target(
    val value: Double,
    val valueUnit: TargetValueUnit,
    private val displayUnit: TargetDisplayUnit
)
