/*
 * Maps each Gender value to the fixed display string sent with analytics events, covering all four
 * values.
 */
package com.ixmevel.callevel.preference.extensions

import com.ixmevel.callevel.preference.data.Gender

val Gender.stringForAnalytics: String
    get() {
        return when(this) {
            Gender.FEMALE -> "Female"
            Gender.MALE -> "Male"
            Gender.OTHER -> "Other"
            Gender.NOT_SPECIFIED -> "Not Specified"
        }
    }
