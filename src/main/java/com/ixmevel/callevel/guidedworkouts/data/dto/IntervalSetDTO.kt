/*
 * Groups a list of IntervalDTO values with a repetition count and a position; name and description
 * may be null.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class IntervalSetDTO(
        val uuid: String,
        val name: String?,
        val description: String?,
        val intervals: List<IntervalDTO>,
        val repetitions: Int,
        val position: Int
)
