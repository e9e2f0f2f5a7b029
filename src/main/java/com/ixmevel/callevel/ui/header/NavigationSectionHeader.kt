package com.ixmevel.callevel.ui.header

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A header over a section of a list; its title and action are the views that the layout puts in it.
 */
open class NavigationSectionHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr)
