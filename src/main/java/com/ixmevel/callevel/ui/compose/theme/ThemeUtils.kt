/*
 * Resolves a color attribute from the current Context theme for use in Compose.
 */
package com.ixmevel.callevel.ui.compose.theme

import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

object ThemeUtils {
    @Composable
    fun themedColor(
        @AttrRes attributeId: Int
    ): Color {
        val context = LocalContext.current
        // The remembered TypedValue is reused across recompositions and overwritten by each
        // resolve.
        val typedValue = remember { TypedValue() }
        // Resolving with references followed reads data as packed ARGB; an unresolvable attribute
        // yields Transparent instead of failing.
        return if (context.theme.resolveAttribute(attributeId, typedValue, true)) {
            Color(typedValue.data)
        } else {
            Color.Transparent
        }
    }
}
