/*
 * A compound view that inflates its own layout into itself when constructed, then looks up an icon
 * child and a text child. Callers fill both through initializeCell using resource ids.
 */
package com.ixmevel.callevel.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixmevel.callevel.pro.R

class GoConfirmationCell : ConstraintLayout {
    var iconView: ImageView? = null
    var textView: TextView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        populateComponentSubviews(inflateComponentView(context))
    }

    /**
     * Because this view is passed as the root, the children are attached directly to it, and the
     * returned view is this layout itself.
     */
    fun inflateComponentView(context: Context?): View {
        return (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.callevel_go_confirmation_cell,
            this
        )
    }

    /**
     * Both arguments are resource ids, not a bitmap or literal text. If either child was not
     * found, setting it is skipped silently.
     */
    fun initializeCell(drawable: Int, text: Int) {
        iconView?.setImageResource(drawable)
        textView?.text = resources.getString(text)
    }

    fun populateComponentSubviews(v: View?) {
        iconView = v?.findViewById(R.id.go_icon) as ImageView?
        textView = v?.findViewById(R.id.go_text) as TextView?
    }
}
