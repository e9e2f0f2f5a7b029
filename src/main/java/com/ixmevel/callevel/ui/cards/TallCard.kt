/*
 * Shows one CardData as a tall card. Each constructor inflates the layout into this CardView.
 * Assigning cardData fills the title, the body and an optional tinted icon, and then loadImage
 * picks which image and callout views are visible and loads the image with Glide. Every non-null
 * assignment replaces the click listener. A null assignment stores null but leaves the views
 * showing the last data.
 */
package com.ixmevel.callevel.ui.cards

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.ixmevel.callevel.ui.databinding.MoleculeCardTallSquareImageBinding
import com.ixmevel.callevel.ui.extensions.hasFraction
import com.ixmevel.callevel.ui.extensions.showOrHideIfNull

class TallCard : CardView {
    /**
     * Set in each secondary constructor, because there is no primary one.
     */
    private val binding: MoleculeCardTallSquareImageBinding

    var cardData: CardData? = null
        set(data) {
            field = data

            // Null returns before any view is touched, so the card keeps showing the previous
            // data.
            if (data == null) {
                return
            }

            binding.title.text = data.title
            binding.body.text = data.copy

            binding.overlaidIcon.apply {
                // With an icon present its image is set, but the tint changes only when the icon
                // has a color, so a color-less icon keeps any tint left on this view.
                showOrHideIfNull(data.icon) {
                    setImageResource(it.icon)

                    val color = it.color
                    if (color != null) {
                        // The color is resolved as a color resource id against this view's
                        // context.
                        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(
                            ContextCompat.getColor(context, color))
                        )
                    }
                }
            }

            loadImage(data)

            val onClick = data.onClick
            // The listener is cleared when onClick is null.
            if (onClick != null) {
                binding.root.setOnClickListener { onClick() }
            } else {
                binding.root.setOnClickListener(null)
            }
        }

    constructor(context: Context) : super(context) {
        // Inflates the layout with this card as parent; the second constructor does the same, so
        // binding is set on both paths.
        binding = MoleculeCardTallSquareImageBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        binding = MoleculeCardTallSquareImageBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
    }

    private fun loadImage(data: CardData) {
        // fullImage goes INVISIBLE rather than GONE, so it keeps its space; with requiresPadding
        // true it is hidden and paddedImage shows, and the callout number and subtitle show only
        // for non-image cards.
        binding.fullImage.visibility = if (data.requiresPadding || !data.isImageCard()) INVISIBLE else VISIBLE
        binding.paddedImage.visibility = if (data.requiresPadding) VISIBLE else GONE
        binding.calloutNumber.visibility = if (data.isImageCard()) GONE else VISIBLE
        binding.calloutSubtitle.visibility = if (data.isImageCard()) GONE else VISIBLE

        // Each branch loads into the view made visible above; only PaddedVector uses paddedImage.
        when(data) {
            is CardData.RemoteImage -> {
                Glide.with(context).load(data.image).into(binding.fullImage)
            }
            is CardData.LocalPhoto -> {
                Glide.with(context).load(data.image).into(binding.fullImage)
            }
            is CardData.PaddedVector -> {
                Glide.with(context).load(data.image).into(binding.paddedImage)
            }
            is CardData.FullVector -> {
                Glide.with(context).load(data.image).into(binding.fullImage)
            }
            is CardData.Workout -> {
                // A leading '#' is added when missing, so "1E88E5" and "#1E88E5" parse the same;
                // toColorInt throws on other malformed strings.
                val backgroundColor = if (data.backgroundColorHex.first() == '#') {
                    data.backgroundColorHex
                } else {
                    "#${data.backgroundColorHex}"
                }.toColorInt()
                binding.imageContainer.setBackgroundColor(backgroundColor)
                binding.fullImage.setBackgroundColor(backgroundColor)

                // The overlay chosen by workoutType is drawn over the background color already set
                // on fullImage.
                Glide.with(context).load(data.workoutType.getOverlayImage()).into(binding.fullImage)
            }
            is CardData.StatCallout -> {
                val backgroundColor = if (data.backgroundColorHex.first() == '#') {
                    data.backgroundColorHex
                } else {
                    "#${data.backgroundColorHex}"
                }.toColorInt()
                binding.imageContainer.setBackgroundColor(backgroundColor)
                binding.fullImage.setBackgroundColor(backgroundColor)

                binding.calloutSubtitle.text = data.calloutSubtitle

                // One decimal only when hasFraction is true: 12.0 shows "12" and 12.5 shows
                // "12.5". The default locale picks the decimal separator.
                val format = if (data.calloutNumber.hasFraction) "%.1f" else "%.0f"
                binding.calloutNumber.text = format.format(data.calloutNumber)
            }
            else -> {}
        }
    }
}
