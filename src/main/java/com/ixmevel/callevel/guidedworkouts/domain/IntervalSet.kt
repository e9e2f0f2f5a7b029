/*
 * Groups ordered intervals repeated a set number of times; uuid and name are private.
 */
package com.ixmevel.callevel.guidedworkouts.domain

data class IntervalSet(
    private val uuid: String,
    private val name: String?,
    val description: String?,
    val repetitions: Int,
    val position: Int,
    val intervals: List<Interval>
)
