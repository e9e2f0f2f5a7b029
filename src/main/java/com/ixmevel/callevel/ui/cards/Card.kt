/*
 * Lays out an image, a title, a body and a content container in one vertical column and fills them
 * from a CardData in setCardData. Each call resets the visibility of the texts and the image, the
 * content and the click listener, so one card can be reused for other data: empty texts are hidden
 * and the image source is chosen by the data's type.
 */
package com.ixmevel.callevel.ui.cards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide

/**
 * A card that shows a [CardData]: its image (a resource, or a URL loaded with Glide), its title,
 * its body text and, for a [CardData.FullCard], the content view under them. A click runs the
 * data's onClick.
 */
class Card @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CardView(context, attrs) {
    private val image = ImageView(context).apply { adjustViewBounds = true }
    private val titleView = TextView(context)
    private val bodyView = TextView(context)
    private val contentContainer = FrameLayout(context)

    var cardData: CardData? = null
        private set

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(image)
            addView(titleView)
            addView(bodyView)
            addView(contentContainer)
        })
    }

    fun setCardData(data: CardData) {
        cardData = data
        titleView.text = data.title
        titleView.visibility = if (data.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        bodyView.text = data.copy
        bodyView.visibility = if (data.copy.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Shown again first because a stat callout or an image-less full card may have hidden it
        // on an earlier call.
        image.visibility = View.VISIBLE
        when (data) {
            is CardData.RemoteImage -> Glide.with(context).load(data.image).into(image)
            is CardData.LocalPhoto -> Glide.with(context).load(data.image).into(image)
            is CardData.FullVector -> Glide.with(context).load(data.image).into(image)
            is CardData.PaddedVector -> Glide.with(context).load(data.image).into(image)
            is CardData.Workout -> Glide.with(context).load(data.workoutType.getOverlayImage()).into(image)
            is CardData.StatCallout -> image.visibility = View.GONE
            is CardData.FullCard -> when {
                // A non-empty imageUrl wins over the resource id; with no URL an id above 0 is
                // used, so imageUrl null with image 0 hides the image.
                !data.imageUrl.isNullOrEmpty() -> Glide.with(context).load(data.imageUrl).into(image)
                data.image > 0 -> image.setImageResource(data.image)
                else -> image.visibility = View.GONE
            }
        }

        contentContainer.removeAllViews()
        if (data is CardData.FullCard) {
            (data.content.parent as? ViewGroup)?.removeView(data.content)
            contentContainer.addView(data.content)
        }

        val onClick = data.onClick
        // A null onClick clears the listener, so data without an action doesn't keep the action of
        // earlier data.
        setOnClickListener(if (onClick != null) View.OnClickListener { onClick() } else null)
    }
}
