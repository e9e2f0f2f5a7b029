package com.ixmevel.callevel.virtualraces.racestab.selectrace

import android.os.Parcelable

/**
 * Props: UUID, event UUID, name, subevent name, event name, event art, distance, primary color, validity start long, valid until long
 **/
@kotlinx.parcelize.Parcelize
data class ActiveVirtualRace(
    val uuid: String,
    private val eventUUID: String,
    val name: String,
    val subEventName: String,
    private val eventName: String,
    val eventArt: String,
    private val distanceMeters: Long,
    private val primaryColor: String,
    val validityStartDate: Long?,
    val validityEndDate: Long?
) : Parcelable
