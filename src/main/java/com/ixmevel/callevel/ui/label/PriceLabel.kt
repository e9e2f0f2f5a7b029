package com.ixmevel.callevel.ui.label

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The label that shows a product's price; the layout gives its text and style.
 */
open class PriceLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Shows the price text as the shop formatted it.
     */
    fun setData(priceData: String) {
        text = priceData
    }
}
