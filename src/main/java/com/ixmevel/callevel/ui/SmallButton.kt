package com.ixmevel.callevel.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A compact button for actions inside cells and banners, such as follow.
 */
open class SmallButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Truncated, the label keeps to one line and ends in an ellipsis; otherwise it wraps.
     */
    fun setTruncate(truncate: Boolean) {
        maxLines = if (truncate) 1 else Int.MAX_VALUE
        ellipsize = if (truncate) TextUtils.TruncateAt.END else null
    }
}
