package com.ixmevel.callevel.runningGroups.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RunningGroupLocationInfo(
    val addressName: String = "",
    val address1: String? = null,
    val address2: String? = null,
    val city: String = "",
    val state: String? = null,
    val country: String? = null,
    val postalZip: String? = null,
    val latitude: Float? = 0f,
    val longitude: Float? = 0f,
) : Parcelable {

    /*----------
     * Pattern rules are:
     *  - If there is an address1 and a city, then display address1, city
     *      Otherwise display whichever of the two exists
     *  - Then append the state, or the country if there is no state
     *  - If there is neither address1 nor city, then display the state, or else the country
     *  -----------*/
    fun fullDisplayName(): String {
        var fullText = address1 ?: ""

        when {
            fullText.isNotEmpty() && city.isNotEmpty() -> fullText = "$fullText, $city"
            city.isNotEmpty() -> fullText = city
        }

        when {
            // The country is added only when there is no state. For example, "1 Main St",
            // "Boston", "MA" gives "1 Main St, Boston, MA".
            fullText.isNotEmpty() && !state.isNullOrEmpty() -> fullText = "$fullText, $state"
            fullText.isNotEmpty() && !country.isNullOrEmpty() -> fullText = "$fullText, $country"
            !state.isNullOrEmpty() -> fullText = state
            !country.isNullOrEmpty() -> fullText = country
        }
        return fullText
    }

    /**
     * The city wins whenever it is non-empty. If all three are empty, this returns "".
     */
    fun cityOrStateOrCountry(): String {
        return when {
            city.isNotEmpty() -> city
            !state.isNullOrEmpty() -> state
            !country.isNullOrEmpty() -> country
            else -> ""
        }
    }

    /**
     * A null coordinate prints as "null". The defaults print as "0.0, 0.0".
     */
    fun searchByLatitudeAndLongitude(): String {
        return "$latitude, $longitude"
    }

    fun searchFormatForNavigationApps(): String {
        val formattedAddressName = if (addressName.isEmpty()) { "" } else "$addressName, "
        val formattedAddressLine1 = if (address1.isNullOrEmpty()) { "" } else "$address1, "
        val formattedAddressLine2 = if (address2.isNullOrEmpty()) { "" } else "$address2, "

        // City is not part of this format. The last part has no trailing comma. For example,
        // addressName "Park", state "MA" and country "US" give "Park, MA, US".
        val formattedLocationAddress = when {
            state.isNullOrEmpty() && country.isNullOrEmpty() -> ""
            state.isNullOrEmpty() -> country
            !country.isNullOrEmpty() -> "$state, $country"
            else -> state
        }

        return "$formattedAddressName$formattedAddressLine1$formattedAddressLine2$formattedLocationAddress"
    }
}
