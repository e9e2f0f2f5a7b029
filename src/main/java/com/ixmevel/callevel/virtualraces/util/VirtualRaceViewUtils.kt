/*
 * Holds a Context and uses it for colour maths, text contrast checks, a filter icon's count badge
 * and starting activities with a slide animation. updateFilterIconBadge takes one count and passes
 * it to the private helpers, which pick the badge width, the text shown and the accessibility
 * description. startActivityWithSlideInTransition casts the Context to Activity, so a non-Activity
 * Context throws ClassCastException there.
 */
package com.ixmevel.callevel.virtualraces.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.util.DisplayUtil

class VirtualRaceViewUtils(private val context: Context) {
    fun adjustLightness(
        color: Int,
        factor: Float
    ): Int {
        val hslColor = FloatArray(3)
        ColorUtils.colorToHSL(color, hslColor)
        // Only lightness (HSL index 2) is scaled, so hue and saturation stay the same; for
        // example, factor 0.5 turns lightness 0.8 into 0.4.
        hslColor[2] *= factor
        return ColorUtils.HSLToColor(hslColor)
    }

    fun canDisplayOnBackground(
        textColor: Int,
        backgroundColor: Int
    ): Boolean {
        // The contrast ratio runs from 1 to 21 and must be strictly above 2.0, so two identical
        // colours (ratio 1) fail.
        return ColorUtils.calculateContrast(textColor, backgroundColor) > 2.0
    }

    fun updateFilterIconBadge(
        badge: FrameLayout?,
        icon: ImageView?,
        countDisplay: TextView?,
        amount: Int
    ) {
        // A zero or negative count hides the badge and sets the icon description back to the plain
        // filter text.
        if (amount <= 0) {
            badge?.visibility = View.GONE
            icon?.contentDescription = getContentDescriptionFromAmount(amount)
        } else {
            val layoutParams = badge?.layoutParams
            // The width is changed on the badge's existing layout params; for example, a count of
            // 150 gives 32dp.
            layoutParams?.width = getWidthForParentViewUsingAmount(amount).toInt()

            val displayNumber = getDisplayStringFromAmount(amount)
            val contentDescription = getContentDescriptionFromAmount(amount)

            countDisplay?.text = displayNumber
            icon?.contentDescription = contentDescription

            badge?.visibility = View.VISIBLE
        }
    }

    fun startActivityWithSlideInTransition(intent: Intent) {
        (context as Activity).apply {
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }

    private fun getContentDescriptionFromAmount(amount: Int): String {
        return if (amount > 0) {
            val filtersSelected = context.getString(R.string.virtualRaces_menu_item_description_filters_selected)
            val filterIconDescription = context.getString(R.string.virtualRaces_menu_item_description_filter)

            // The selected-filters template is filled with the filter description first and then
            // the count.
            filtersSelected.format(filterIconDescription, amount)
        } else {
            context.getString(R.string.virtualRaces_menu_item_description_filter)
        }
    }

    private fun getDisplayStringFromAmount(amount: Int): String {
        // Counts above 99 show a fixed string resource instead of the number.
        return if (amount > 99) {
            context.getString(R.string.vr_menu_filter_greater_than_99)
        } else {
            "$amount"
        }
    }

    // Badge width grows with the number of digits shown
    private fun getWidthForParentViewUsingAmount(amount: Int): Float {
        return if (amount > 99) {
            DisplayUtil.convertFloatToDp(32f, context)
        } else if (amount in 10..99) {
            DisplayUtil.convertFloatToDp(24f, context)
        } else {
            DisplayUtil.convertFloatToDp(20f, context)
        }
    }
}
