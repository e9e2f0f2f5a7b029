package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * A card that frames the views a layout puts inside it, such as a chart or a callout; styled by
 * the layout and the theme.
 */
open class CardContainer : CardView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
