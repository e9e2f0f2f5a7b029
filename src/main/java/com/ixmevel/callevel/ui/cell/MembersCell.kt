package com.ixmevel.callevel.ui.cell

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * What a [MembersCell] shows: the photos of some members, and a line under them such as the
 * member count.
 */
data class MembersCellData(
    val members: List<String>,
    val subtitle: String,
)

/**
 * A row of member photos followed by a subtitle.
 */
class MembersCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val photos = LinearLayout(context).also {
        it.orientation = HORIZONTAL
        addView(it)
    }
    private val subtitleView = TextView(context).also {
        addView(it)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setData(data: MembersCellData) {
        photos.removeAllViews()
        val size = (PHOTO_SIZE_DP * resources.displayMetrics.density).toInt()
        data.members.forEach { url ->
            val photo = ImageView(context)
            photos.addView(photo, LayoutParams(size, size))
            Glide.with(context).load(url).circleCrop().into(photo)
        }
        subtitleView.text = data.subtitle
    }

    private companion object {
        const val PHOTO_SIZE_DP = 32
    }
}
