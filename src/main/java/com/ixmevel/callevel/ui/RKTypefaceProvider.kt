package com.ixmevel.callevel.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.ixmevel.callevel.logging.log.LogUtil

/**
 * Provides the RK fonts by weight: bold, semi bold and regular.
 *
 * NOTE: this requires the resources module (which holds the font files)
 */
class RKTypefaceProvider {

    companion object {

        /**
         *  Common RKTypefaces
         */
        private val FONT_REGULAR: Int = com.ixmevel.callevel.resources.R.font.rk_font_regular
        /**
         * These IDs come from the resources module's R class, so that module must be on the
         * classpath.
         */
        private val FONT_SEMI_BOLD: Int = com.ixmevel.callevel.resources.R.font.rk_font_semi_bold
        private val FONT_BOLD: Int = com.ixmevel.callevel.resources.R.font.rk_font_bold

        /**
         *  Loads the font resource, falling back to the given default font
         */
        private fun getFont(context: Context, fontId: Int, defaultFont: Typeface): Typeface {
            // A null result from ResourcesCompat.getFont and a missing resource both end in
            // defaultFont. Only Resources.NotFoundException is caught, so other exceptions still
            // reach the caller.
            var returnFont = defaultFont
            try {
                returnFont = ResourcesCompat.getFont(context, fontId) ?: defaultFont
            } catch (e: Resources.NotFoundException) {
                LogUtil.e("FontUtils", "Failed to load font. Exception message: ${e.message}", e)
            }
            return returnFont
        }

        @JvmStatic
        fun getHeavyFont(context: Context) : Typeface {
            return getFont(context, FONT_BOLD, Typeface.DEFAULT_BOLD)
        }

        @JvmStatic
        fun getMediumFont(context: Context): Typeface{
            // Semi bold falls back to the same bold default as the heavy font.
            return getFont(context, FONT_SEMI_BOLD, Typeface.DEFAULT_BOLD)
        }

        @JvmStatic
        fun getRegularFont(context: Context): Typeface {
            // Regular falls back to the plain default typeface.
            return getFont(context, FONT_REGULAR, Typeface.DEFAULT)
        }
    }

}
