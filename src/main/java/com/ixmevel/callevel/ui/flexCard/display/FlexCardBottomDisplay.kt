package com.ixmevel.callevel.ui.flexCard.display

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The bar at the bottom of a flex card's photo (media_photo_component's display view).
 */
class FlexCardBottomDisplay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
