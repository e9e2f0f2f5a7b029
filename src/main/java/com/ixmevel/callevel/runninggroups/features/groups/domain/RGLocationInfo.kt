/*
 * Holds a parcelable place and renders it as strings: a short locality, a comma-joined display
 * line, a coordinate pair and a query for navigation apps. Each renderer reads the fields on its
 * own and skips null or empty optional parts.
 */
package com.ixmevel.callevel.runninggroups.features.groups.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RGLocationInfo (
        val addressName: String = "",
        val address1: String? = null,
        val address2: String? = null,
        val city: String = "",
        val state: String? = null,
        val country: String? = null,
        val postalZip: String? = null,
        val latitude: Float? = 0f,
        val longitude: Float? = 0f
): Parcelable {
    /**
     * Returns the first non-empty of city, state and country, else an empty string.
     */
    fun cityOrStateOrCountry(): String {
        if (city.isNotEmpty()) {
            return city
        } else if (state?.isNotEmpty() == true) {
            return state
        } else if (country?.isNotEmpty() == true) {
            return country
        }
        return ""
    }

    /**
     * Joins address1, city, then state, or country only when state is empty; e.g. "1 Main",
     * "Oslo", null state, "NO" gives "1 Main, Oslo, NO".
     */
    fun fullDisplayName(): String {
        var desc = address1 ?: ""
        // Add City if available
        if (desc.isNotEmpty() && city.isNotEmpty()) {
            desc += ", $city"
        } else if (city.isNotEmpty()) {
            desc = city
        }

        // Add State or Country
        if (desc.isNotEmpty() && state?.isNotEmpty() == true) {
            desc += ", $state"
        } else if (desc.isNotEmpty() && country?.isNotEmpty() == true) {
            desc += ", $country"
        } else if (state?.isNotEmpty() == true) {
            desc = state
        } else if (country?.isNotEmpty() == true) {
            desc = country
        }

        return desc
    }

    /**
     * Null coordinates print as "null"; the defaults give "0.0, 0.0".
     */
    fun searchByLatitudeAndLongitude(): String {
        return "$latitude, $longitude"
    }

    fun searchFormatForNavigationApps(): String {
        val locationName = if (addressName.isEmpty()) "" else "$addressName, "
        val address1 = if (address1.isNullOrEmpty()) "" else "$address1, "
        val address2 = if (address2.isNullOrEmpty()) "" else "$address2, "
        // State and country join as "state, country"; either one alone is used as is.
        val state = if (!state.isNullOrEmpty()) {
            if (!country.isNullOrEmpty()) "$state, $country" else state
        } else if (!country.isNullOrEmpty()) {
            country
        } else {
            ""
        }

        return "$locationName$address1$address2$state"
    }
}
