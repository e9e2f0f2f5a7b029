package com.ixmevel.callevel.billing.api

/**
 * Whether the server comped Go to the user, and for how many days.
 */
data class OneAsicsGoComp(
    val wasComped: Boolean,
    val compLength: Int
)

data class OneAsicsGoCompResponse(val data: OneAsicsGoComp)
