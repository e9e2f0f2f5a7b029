package com.ixmevel.callevel.preference.extensions

import com.ixmevel.callevel.preference.data.Gender

/**
 * Gender helpers for callers that cannot use the Kotlin extension property.
 */
object GenderUtils {
    @JvmStatic
    fun getStringForAnalytics(gender: Gender): String = gender.stringForAnalytics
}
