package com.ixmevel.callevel.extensions

import androidx.annotation.StringRes
import com.ixmevel.callevel.DevicesType
import com.ixmevel.callevel.ui.R

/**
 * The name a device type travels under in intents; DevicesType.fromString reads it back.
 */
val DevicesType.internalName: String
    get() = when (this) {
        DevicesType.COROS -> "COROS"
        DevicesType.SUUNTO -> "Suunto"
        DevicesType.POLAR -> "Polar"
        DevicesType.AMAZFIT -> "Amazfit"
    }

@get:StringRes
val DevicesType.stringRes: Int
    get() = when (this) {
        DevicesType.COROS -> R.string.global_coros
        DevicesType.SUUNTO -> R.string.global_suunto
        DevicesType.POLAR -> R.string.global_polar
        DevicesType.AMAZFIT -> R.string.global_amazfit
    }

/**
 * User setting that holds whether the account is linked to the device's service (the same keys
 * the server's user settings fill and the connections screen reads).
 */
val DevicesType.prefKey: String
    get() = when (this) {
        DevicesType.COROS -> "corosAuth"
        DevicesType.SUUNTO -> "suuntoAuth"
        DevicesType.POLAR -> "polarAuth"
        DevicesType.AMAZFIT -> "amazfitAuth"
    }

/**
 * Path under the web host where the linking flow starts, laid out like Garmin's
 * "garminAuth/connectClient".
 */
val DevicesType.authUrl: String
    get() = "$prefKey/connectClient"

/**
 * Markers in the address the linking flow ends on; the web view finishes once a page's address
 * contains one of them.
 */
val DevicesType.urlSuccess: String
    get() = "$prefKey/success"

val DevicesType.urlDenied: String
    get() = "$prefKey/denied"

val DevicesType.urlFailed: String
    get() = "$prefKey/failed"
