/*
 * One birthday stat: a type name, a numeric value and an optional activityType.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class BirthdayStatDTO(
    val type: String,
    val value: Double,
    val activityType: String?,
)
