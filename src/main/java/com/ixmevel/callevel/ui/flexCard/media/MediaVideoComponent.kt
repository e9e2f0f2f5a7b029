package com.ixmevel.callevel.ui.flexCard.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A flex card's video component view (the flex card demo's video samples).
 */
class MediaVideoComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
