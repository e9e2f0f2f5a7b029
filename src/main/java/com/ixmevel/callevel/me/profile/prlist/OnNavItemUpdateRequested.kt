/*
 * Event holding the selected and previous nav item strings.
 */
package com.ixmevel.callevel.me.profile.prlist

data class OnNavItemUpdateRequested(
    val selected: String,
    val previous: String
) : PersonalRecordListViewModelEvent()
