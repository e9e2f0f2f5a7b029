/*
 * Styles one split row. The value, units and description use the bold font and the pace text uses
 * the normal font. The background is a theme colour tinted by a theme alpha, and an indicator
 * appears only on the current split.
 */
package com.ixmevel.callevel.trips.live.viewpager.splits

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.SplitLiveCellBinding
import com.ixmevel.callevel.trips.R

class SplitViewHolder(var binding: SplitLiveCellBinding) : RecyclerView.ViewHolder(binding.root) {
    fun style(normalFont: Typeface?, boldFont: Typeface?, isCurrentSplit: Boolean) {
        val context = binding.root.context
        binding.currentSplitUnits.typeface = boldFont
        binding.currentSplitPace.typeface = boldFont
        binding.currentSplitDescription.typeface = boldFont
        binding.currentSplitPaceDescription.typeface = normalFont

        // Define the colors and alpha values we will use
        // These resolve from the current theme
        val backgroundColor = TypedValue()
        val backgroundAlpha = TypedValue()
        val theme = context.theme

        theme.resolveAttribute(
            R.attr.liveTripSplitsBackgroundColor,
            backgroundColor,
            true
        )
        // The alpha attribute is read as a float, and the scaling below treats it as a fraction
        // from 0 to 1.
        theme.resolveAttribute(R.attr.liveTripSplitsBackgroundAlpha, backgroundAlpha, true)

        // Get the actual color resource and apply alpha
        val color = context.getColor(backgroundColor.resourceId)
        // Scales the fraction to 0–255. toInt truncates, so 0.5 gives 127, not 128.
        val alpha = (255 * backgroundAlpha.float).toInt()
        val alphaColor = ColorUtils.setAlphaComponent(color, alpha)

        binding.root.setBackgroundColor(alphaColor)

        // Both branches are needed because holders are recycled and may still show the indicator
        // from the row they held before.
        if (isCurrentSplit) {
            binding.currentSplitIndicator.visibility = View.VISIBLE

        } else {
            binding.currentSplitIndicator.visibility = View.GONE
        }
    }

}
