/*
 * Sealed root of every event the view model sends through events.
 */
package com.ixmevel.callevel.me.profile.prlist

sealed class PersonalRecordListViewModelEvent
