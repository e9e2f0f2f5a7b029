/*
 * Models a series video's type as three singleton cases and converts them to and from plain
 * strings; serializerProperty and toString both give the case's upper-case name, which
 * fromSerialized maps back to the same case.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

import java.util.Locale

sealed class CreatorSeriesVideoType {

    object YOUTUBE : CreatorSeriesVideoType()
    object NONE : CreatorSeriesVideoType()
    object OTHER : CreatorSeriesVideoType()

    /**
     * The when is exhaustive over the sealed cases, so a new case will not compile until it is
     * named here and in toString.
     */
    internal val serializerProperty: String
        get() = when(this) {
            YOUTUBE -> "YOUTUBE"
            NONE -> "NONE"
            OTHER -> "OTHER"
        }

    override fun toString(): String = when(this) {
        YOUTUBE -> "YOUTUBE"
        NONE -> "NONE"
        OTHER -> "OTHER"
    }

    companion object {
        /**
         * Matching ignores case and uses Locale.ROOT so the result does not depend on the device
         * locale; "Youtube" gives YOUTUBE, while an empty or unrecognised string gives OTHER.
         */
        internal fun fromSerialized(videoType: String): CreatorSeriesVideoType =
            when(videoType.uppercase(Locale.ROOT)) {
                "YOUTUBE" -> YOUTUBE
                "NONE" -> NONE
                else -> OTHER
            }
    }
}
