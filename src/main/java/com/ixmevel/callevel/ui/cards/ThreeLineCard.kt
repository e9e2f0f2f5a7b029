/*
 * Renders one card item into an inflated layout. Assigning cardData fills the title, body and
 * optional tinted icon, sets or clears the click listener, then passes the item to loadImage.
 * loadImage sets view visibility from the item's flags and, by concrete subtype, loads an image
 * with Glide or paints a hex background and formats a number.
 */
package com.ixmevel.callevel.ui.cards

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.ixmevel.callevel.ui.databinding.MoleculeCardSquareImageThreeLinesBinding
import com.ixmevel.callevel.ui.extensions.hasFraction
import com.ixmevel.callevel.ui.extensions.showOrHideIfNull

class ThreeLineCard : CardView {
    /**
     * Assigned in both constructors; inflating with this as parent attaches the layout's views
     * directly under the card.
     */
    private val binding: MoleculeCardSquareImageThreeLinesBinding

    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = MoleculeCardSquareImageThreeLinesBinding.inflate(inflater, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = MoleculeCardSquareImageThreeLinesBinding.inflate(inflater, this)
    }

    /**
     * Assigning null only stores it, and the views keep showing the previous item.
     */
    var cardData: CardData? = null
        set(value) {
            field = value
            if (value != null) {
                binding.title.text = value.title
                binding.body.text = value.copy

                // show overlaid icon if non-null
                binding.overlaidIcon.showOrHideIfNull(value.icon) { icon ->
                    binding.overlaidIcon.setImageResource(icon.icon)
                    // With no color the icon keeps whatever tint it already had; the color is a
                    // resource id resolved through ContextCompat.
                    icon.color?.let { color ->
                        ImageViewCompat.setImageTintList(binding.overlaidIcon, ColorStateList.valueOf(ContextCompat.getColor(binding.overlaidIcon.context, color)))
                    }
                }

                loadImage(value)

                // setup on click logic; the listener is cleared when onClick is null
                value.onClick?.let { onClick ->
                    binding.root.setOnClickListener {
                        onClick()
                    }
                } ?: binding.root.setOnClickListener(null)
            }
        }

    private fun loadImage(cardData: CardData) {
        // fullImage turns INVISIBLE rather than GONE, so it still takes layout space;
        // requiresPadding true shows paddedImage instead, and a non-image card without padding
        // shows neither.
        binding.fullImage.visibility = if (cardData.isImageCard() && !cardData.requiresPadding) View.VISIBLE else View.INVISIBLE
        binding.paddedImage.visibility = if (cardData.requiresPadding) View.VISIBLE else View.GONE

        // Callout views show only for cards that are not image cards.
        binding.calloutNumber.visibility = if (cardData.isImageCard()) View.GONE else View.VISIBLE
        binding.calloutSubtitle.visibility = if (cardData.isImageCard()) View.GONE else View.VISIBLE

        // Unlisted subtypes load nothing, so the image views keep any earlier content.
        when (cardData) {
            is CardData.RemoteImage -> {
                Glide.with(context).load(cardData.image).into(binding.fullImage)
            }
            is CardData.LocalPhoto -> {
                Glide.with(context).load(cardData.image).into(binding.fullImage)
            }
            is CardData.PaddedVector -> {
                Glide.with(context).load(cardData.image).into(binding.paddedImage)
            }
            is CardData.FullVector -> {
                Glide.with(context).load(cardData.image).into(binding.fullImage)
            }
            is CardData.Workout -> {
                setBackground(cardData.backgroundColorHex)
                val overlayResId = cardData.workoutType.getOverlayImage()
                Glide.with(context).load(overlayResId).into(binding.fullImage)
            }
            is CardData.StatCallout -> {
                setBackground(cardData.backgroundColorHex)
                binding.calloutSubtitle.text = cardData.calloutSubtitle
                // For a whole 7.0 the text is "7"; for 2.46, %.1f rounds to "2.5". String.format
                // uses the default locale, so the separator may be a comma.
                val format = if (cardData.calloutNumber.hasFraction) "%.1f" else "%.0f"
                binding.calloutNumber.text = String.format(format, cardData.calloutNumber)
            }
            else -> {}
        }
    }

    private fun setBackground(colorString: String) {
        // Adds the leading '#' when missing, so "1E88E5" and "#1E88E5" give one color; parseColor
        // throws IllegalArgumentException on text it cannot read.
        val colorToUse = if (colorString.first() == '#') colorString else "#$colorString"
        val color = Color.parseColor(colorToUse)
        // Both views get the color, so the area behind a transparent overlay matches the
        // container.
        binding.imageContainer.setBackgroundColor(color)
        binding.fullImage.setBackgroundColor(color)
    }
}
