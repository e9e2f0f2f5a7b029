/*
 * Permission callback that also takes a holder to forward granted permissions to.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

import com.ixmevel.callevel.core.permissions.PermissionsCallbackInterface

interface StartTripPermissionsCallbackType : PermissionsCallbackInterface {
    fun bindHolder(holder: StartTripPermissionsHolder)
}
