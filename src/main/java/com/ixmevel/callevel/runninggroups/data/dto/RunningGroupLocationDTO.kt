/*
 * Describes where a running group meets; only addressName, city and country must be present, and
 * the other address parts may be null.
 */
package com.ixmevel.callevel.runningGroups.data.dto

/**
 * Latitude and longitude default to 0f when left out of a Kotlin constructor call, but null can
 * still be passed explicitly.
 */
data class RunningGroupLocationDTO (val addressName: String,
                                    val address1: String?,
                                    val address2: String?,
                                    val city: String,
                                    val state: String?,
                                    val country: String,
                                    val postalZip: String?,
                                    val latitude: Float? = 0f,
                                    val longitude: Float? = 0f)
