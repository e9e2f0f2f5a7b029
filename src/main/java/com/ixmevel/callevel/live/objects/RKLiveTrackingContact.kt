/*
 * Holds one tracking contact; only phoneNumber is required.
 */
package com.ixmevel.callevel.live.objects

/**
 * Live Tracking Contact object.
 */
data class RKLiveTrackingContact(
    val phoneNumber: String,
    var name: String = "",
    var type: String = "",
    var timestamp: Long = -1L
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isSelected: Boolean = false

}
