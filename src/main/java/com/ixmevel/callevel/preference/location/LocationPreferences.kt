package com.ixmevel.callevel.preference.location

/**
 * The user's country as the app knows it: from the device location when the user consented to its
 * use, else from the stored setting.
 */
interface LocationPreferences {
    val hasGivenLocationPermissionConsent: Boolean

    /** The ISO 3166-1 alpha-2 country code, or empty when unknown. */
    val isoCountryCode: String
}
