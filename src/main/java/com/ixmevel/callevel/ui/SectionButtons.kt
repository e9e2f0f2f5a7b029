package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * One button of a [SectionButtons] row: its title, icon, the count of new items shown as a badge
 * (none when 0), and what a tap does.
 */
data class SectionButton(
    val title: String,
    @DrawableRes val iconId: Int,
    val badgeCount: Int = 0,
    val onClick: () -> Unit,
)

/**
 * A row of equally wide buttons, each with an icon over its title, that lead to the sections of a
 * page.
 */
class SectionButtons @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * Replaces the buttons with [buttons], in list order.
     */
    fun setData(buttons: List<SectionButton>) {
        removeAllViews()
        buttons.forEach { button ->
            val view = TextView(context).apply {
                gravity = Gravity.CENTER
                text = if (button.badgeCount > 0) "${button.title} (${button.badgeCount})" else button.title
                setCompoundDrawablesWithIntrinsicBounds(0, button.iconId, 0, 0)
                setOnClickListener { button.onClick() }
            }
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
