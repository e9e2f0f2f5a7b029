/*
 * Declares what the live tracking preferences screen must show: the state of the tracking switch
 * and a contact list.
 */
package com.ixmevel.callevel.live

import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import com.ixmevel.callevel.ui.base.IBaseActivityView

interface ILiveTrackingPreferencesView : IBaseActivityView {
    fun setLiveTrackingSwitch(isEnabled:Boolean)
    fun displayContacts(contacts: List<RKLiveTrackingContact>)
}
