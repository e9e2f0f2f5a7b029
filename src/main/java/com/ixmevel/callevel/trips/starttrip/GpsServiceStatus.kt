/*
 * Decides whether the device can give GPS locations by reading the system location mode, and
 * reports whether mock GPS is on.
 */
package com.ixmevel.callevel.trips.starttrip

import android.content.ContentResolver
import android.provider.Settings
import com.ixmevel.callevel.core.RKConstants

class GpsServiceStatus(private val contentResolver: ContentResolver) : GpsServiceStatusType {

    /** Only the high-accuracy and sensors-only modes use GPS; battery saving and off do not. */
    override val enabled: Boolean
        get() {
            // Read on every access, so a settings change shows at the next check; a missing
            // setting counts as off.
            val locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF)
            // For example, battery-saving mode gives false here even though location is on.
            return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY ||
                    locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY
        }

    /**
     * Delegates to RKConstants with the fixed argument "release".
     */
    override val mockGpsEnabled: Boolean
        get() = RKConstants.isMockGPSEnabled("release")
}
