package com.ixmevel.callevel.ui.infoPage.carousel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view of an information page's carousel component (page_component_carousel's root).
 */
class CarouselLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
