package com.ixmevel.callevel.ui.flexCard.card

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.flexCard.media.FlexCardComponentData

/**
 * A feed media card (flex card): its photos and videos, one filling the card or several side by
 * side in a scrolling row (carousel), and a hide button that tells the listener.
 */
class FlexCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val components = LinearLayout(context)
    private val hideButton = TextView(context).apply { setText(R.string.ecom_feed_menu_hide) }
    private var onHide: (() -> Unit)? = null

    init {
        addView(HorizontalScrollView(context).apply { addView(components) })
        addView(hideButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        hideButton.setOnClickListener {
            visibility = View.GONE
            onHide?.invoke()
        }
    }

    fun setCardData(data: FlexCardData) {
        visibility = View.VISIBLE
        components.removeAllViews()
        val shown = if (data.layout == FlexCardLayout.SINGLE) data.components.take(1) else data.components
        shown.forEach { component ->
            val view = when (component) {
                is FlexCardComponentData.FlexCardPhotoData ->
                    ImageView(context).also { Glide.with(context).load(component.url).into(it) }
                is FlexCardComponentData.FlexCardVideoData ->
                    VideoView(context).also { it.setVideoURI(Uri.parse(component.url)) }
            }
            components.addView(view)
        }
    }

    fun setOnHideListener(listener: () -> Unit) {
        onHide = listener
    }
}
