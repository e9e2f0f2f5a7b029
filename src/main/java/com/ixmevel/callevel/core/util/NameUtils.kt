package com.ixmevel.callevel.core.util

import java.util.Locale

/**
 * Builds localized display name from given and family names
 */
object NameUtils {
    /**
     * Korean and Chinese put the family name first with no space, Japanese puts it first with a space,
     * other languages put the given name first.
     */
    fun getLocalizedName(givenName: String?, familyName: String?, locale: Locale): String {
        // Null names become empty strings, so spaced formats keep the space: given "Ana" with no
        // family name gives "Ana ".
        val first = givenName ?: ""
        val last = familyName ?: ""
        // Only the language code is compared, so every region of Chinese is joined the same way.
        return when (locale.language) {
            Locale.KOREAN.language, Locale.CHINESE.language -> {
                last + first
            }
            Locale.JAPANESE.language -> {
                "$last $first"
            }
            else -> {
                "$first $last"
            }
        }
    }
}
