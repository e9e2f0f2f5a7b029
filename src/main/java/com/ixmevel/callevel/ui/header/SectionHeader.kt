package com.ixmevel.callevel.ui.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A header over a section of a list; its title and action are the views that the layout puts in it.
 */
open class SectionHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).also {
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
    private val ctaView = TextView(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows the title, and the call to action when there is one; without one the action is hidden.
     */
    fun setData(data: HeaderData) {
        titleView.text = data.title
        when (val cta = data.cta) {
            is CTAType.Text -> {
                ctaView.visibility = View.VISIBLE
                ctaView.text = cta.text
                ctaView.setOnClickListener { cta.onClick() }
            }
            null -> {
                ctaView.visibility = View.GONE
                ctaView.setOnClickListener(null)
            }
        }
    }
}
