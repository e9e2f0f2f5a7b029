package com.ixmevel.callevel.core.util

import androidx.annotation.StringRes

/**
 * Text given either as a string resource or as a plain string.
 */
sealed class TextSource {
    data class ResourceId(@StringRes val resId: Int) : TextSource()

    data class Str(val value: String) : TextSource()
}
