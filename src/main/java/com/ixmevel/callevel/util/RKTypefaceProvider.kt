/*
 * Loads the bundled medium and regular fonts through ResourcesCompat and returns a platform
 * typeface whenever the font cannot be produced. Both public entry points delegate to one private
 * loader. JvmStatic lets Java callers reach them without going through the companion.
 */
package com.ixmevel.callevel.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R

class RKTypefaceProvider {

    companion object {

        /**
         * Provides the medium font, falling back to the default bold typeface.
         */
        @JvmStatic
        fun getMediumFont(context: Context): Typeface = getFont(context, R.font.font_medium, Typeface.DEFAULT_BOLD)

        /**
         * Provides the regular font, falling back to the default typeface.
         */
        @JvmStatic
        fun getRegularFont(context: Context): Typeface = getFont(context, R.font.font_regular, Typeface.DEFAULT)

        private fun getFont(context: Context, fontId: Int, fallback: Typeface): Typeface {
            var font: Typeface
            try {
                // A null result and a missing-resource exception both lead to the fallback, so
                // callers always receive a non-null Typeface.
                font = ResourcesCompat.getFont(context, fontId) ?: fallback
            } catch (e: Resources.NotFoundException) {
                LogUtil.e("FontUtils", "Failed to load font. Exception message: " + e.message, e)
                font = fallback
            }
            return font
        }
    }
}
