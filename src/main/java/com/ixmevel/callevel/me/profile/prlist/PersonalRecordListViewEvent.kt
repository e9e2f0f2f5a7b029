/*
 * Sealed base for the list's view events; every subclass must live in this package and module.
 */
package com.ixmevel.callevel.me.profile.prlist

internal sealed class PersonalRecordListViewEvent
