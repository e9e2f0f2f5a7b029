/*
 * Relays permission grants to a bound StartTripPermissionsHolder and supplies the activity that
 * hosts permission requests. Grants arriving before bindHolder is called are dropped, and a later
 * bindHolder replaces the earlier holder.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

import androidx.fragment.app.FragmentActivity

import com.ixmevel.callevel.core.permissions.Permission

class StartTripPermissionsCallback(private val fragmentActivity: FragmentActivity) : StartTripPermissionsCallbackType {
    private var holder: StartTripPermissionsHolder? = null
    override fun getCallbackActivity(): FragmentActivity {
        return fragmentActivity
    }

    override fun permissionsGranted(permissions: List<Permission>) {
        holder?.onPermissionsGranted(permissions)
    }

    override fun bindHolder(holder: StartTripPermissionsHolder) {
        this.holder = holder
    }
}
