/*
 * Single stateless instance of the list view event type, carrying no data.
 */
package com.ixmevel.callevel.me.profile.prlist

internal object PersonalRecordListViewCreated : PersonalRecordListViewEvent()
