/*
 * Inflates a title view and a description view into this vertical layout and fills them from a
 * Text page component.
 */
package com.ixmevel.callevel.ui.infoPage.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.PageComponent
import com.ixmevel.callevel.ui.databinding.TextComponentLayoutBinding

/**
 * The text component of an information page: a title over a description.
 */
class TextComponentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so its views become children of this layout.
     */
    private val binding = TextComponentLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    fun setDataTextComponent(data: PageComponent.Text) {
        binding.title.text = data.title
        // The component's description goes into the view named subtitle.
        binding.subtitle.text = data.description
    }
}
