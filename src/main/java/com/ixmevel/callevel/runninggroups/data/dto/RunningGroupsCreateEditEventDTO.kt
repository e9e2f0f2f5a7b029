/*
 * Request body for creating or editing an event; unlike RunningGroupLocationDTO, every address
 * field and coordinate is non-null here, and only headerImage may be null.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsCreateEditEventDTO(
    val eventName : String,
    val startDate : Long,
    val endDate : Long,
    val addressName : String,
    val address1 : String,
    val address2 : String,
    val city : String,
    val state : String,
    val country : String,
    val postalZip : String,
    val latitude : Float,
    val longitude : Float,
    val maxCapacity : Int,
    val level : Int,
    val activityType: Int,
    val terrain : Int,
    val email : String,
    val description: String,
    val headerImage: String?
)
