/*
 * Turns a Spacer component's named height into a dimension resource, converts it to pixels and
 * applies it as this view's layout height.
 */
package com.ixmevel.callevel.ui.infoPage.spacer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.PageComponent
import com.ixmevel.callevel.ui.extensions.getHeightRes

/**
 * The spacer component of an information page: empty space of the height the component names.
 */
class SpacerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setDataSpacerComponent(data: PageComponent.Spacer) {
        val height = resources.getDimensionPixelSize(data.height.getHeightRes())
        val params = layoutParams
        // A view that has not been added to a parent yet has no layout parameters, so a full-width
        // set is created here.
        if (params == null) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
        } else {
            params.height = height
            // Reassigning the same params object makes the view request a new layout, which
            // changing the height field alone would not.
            layoutParams = params
        }
    }
}
