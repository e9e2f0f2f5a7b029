package com.ixmevel.callevel.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fills its bounds like center-crop but keeps the top of the image in view:
 * the image is scaled to cover the view and only its bottom (or its sides) is cut off.
 */
class TopCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        drawable?.let { image ->
            val viewWidth = (r - l - paddingLeft - paddingRight).toFloat()
            val viewHeight = (b - t - paddingTop - paddingBottom).toFloat()
            val imageWidth = image.intrinsicWidth.toFloat()
            val imageHeight = image.intrinsicHeight.toFloat()
            if (imageWidth > 0 && imageHeight > 0) {
                val scale = maxOf(viewWidth / imageWidth, viewHeight / imageHeight)
                val matrix = Matrix()
                matrix.setScale(scale, scale)
                // Centered horizontally, top edge kept.
                matrix.postTranslate((viewWidth - imageWidth * scale) / 2f, 0f)
                imageMatrix = matrix
            }
        }
        return changed
    }
}
