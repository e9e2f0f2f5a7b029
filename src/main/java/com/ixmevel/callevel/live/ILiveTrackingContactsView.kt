/*
 * Declares what a live tracking contacts screen must do: display contacts, apply a filtered list,
 * and open the preferences screen.
 */
package com.ixmevel.callevel.live

import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import com.ixmevel.callevel.ui.base.IBaseActivityView

interface ILiveTrackingContactsView : IBaseActivityView {

    fun showPreferencesScreen()
    fun displayContacts(contacts: List<RKLiveTrackingContact>)
    fun filterContacts(contacts: List<RKLiveTrackingContact>)

}
