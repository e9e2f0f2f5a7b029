/*
 * Displays a row with a title, an optional subtitle, optional end text, a tracking progress bar,
 * and either a small start icon or a larger photo. Each constructor inflates the layout, then
 * applies the background, padding and the startIcon attribute. Callers set the content through
 * updateModel; its three model kinds differ in whether the end label and the progress bar are
 * shown. startIcon and bigPhotoMode share the start-icon view: setting a photo hides the icon, and
 * clearing the photo shows the icon again only when one is set.
 */
package com.ixmevel.callevel.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ixmevel.callevel.ui.databinding.ProgressBarCellBinding

/**
 * A cell for displaying a title and subtitle. Able to handle click and selected states.
 */
@Deprecated("Legacy view")
@SuppressLint("CustomViewStyleable")
class ProgressBarCell : RelativeLayout {
    /**
     * Inflated in the property initializer, which runs before any constructor body, so customInit
     * can already reach the child views.
     */
    private val binding: ProgressBarCellBinding = ProgressBarCellBinding.inflate(LayoutInflater.from(context), this)

    constructor (context: Context?) : super(context) {
        customInit()
    }

    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        customInit(attrs)
    }

    /**
     * defStyleAttr goes to the superclass only. customInit reads attributes with a zero default
     * style, so a style passed here does not supply startIcon.
     */
    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        customInit(attrs)
    }

    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        customInit(attrs)
    }

    /**
     * Display states for updateModel. Every state shows the title; Empty and EmptyProgress differ
     * only in whether the progress bar is visible.
     */
    sealed class Model {
        data class EmptyProgress(val title: String, val subtitle: String?): Model()

        data class Progress(
            val title: String,
            val subTitle: String?,
            val endText: String?,
            val trackingProgress: TrackingProgressBar.TrackingProgress? = null
        ): Model()

        data class Empty(val title: String, val subtitle: String?): Model()
    }

    /**
     * Source for the larger photo, either a remote URL or a local drawable resource, both loaded
     * through Glide.
     */
    sealed class BigPhotoMode {
        data class Remote(val photoUrl: String): BigPhotoMode()
        data class Local(@DrawableRes val photoResId: Int): BigPhotoMode()
    }

    /**
     * attrs defaults to null for the one-argument constructor.
     */
    private fun customInit(attrs: AttributeSet? = null) {
        setBackgroundResource(R.drawable.checkable_cell_background)

        gravity = Gravity.CENTER
        setPadding(
            resources.getDimensionPixelSize(R.dimen.action_cell_horizontal_margin),
            resources.getDimensionPixelSize(R.dimen.action_cell_vertical_margin),
            resources.getDimensionPixelSize(R.dimen.action_cell_horizontal_margin),
            resources.getDimensionPixelSize(R.dimen.action_cell_vertical_margin)
        )

        // The end label and the progress bar stay hidden until a model asks for them.
        binding.labelEnd.isVisible = false
        binding.trackingProgressBar.isVisible = false

        // The finally block recycles the typed array even if reading fails. Assigning startIcon
        // runs its setter, which also sets the icon view's visibility.
        val attributes: TypedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ProgressBarCell, 0, 0)
        try {
            startIcon = attributes.getDrawable(R.styleable.ProgressBarCell_startIcon)
        } finally {
            attributes.recycle()
        }
    }

    /**
     * Every branch sets the visibility of the title, subtitle, end label and progress bar
     * explicitly, so a cell updated with a different model keeps no stale visibility from the
     * previous one.
     */
    fun updateModel(model: Model) {
        when (model) {
            is Model.Empty -> {
                binding.labelTitle.isVisible = true
                binding.labelTitle.text = model.title

                // A null subtitle hides the label instead of showing empty text.
                if (model.subtitle != null) {
                    binding.labelSubtitle.isVisible = true
                    binding.labelSubtitle.text = model.subtitle
                } else {
                    binding.labelSubtitle.isVisible = false
                }

                binding.labelEnd.isVisible = false
                binding.trackingProgressBar.isVisible = false
            }

            is Model.EmptyProgress -> {
                binding.labelTitle.isVisible = true
                binding.labelTitle.text = model.title

                if (model.subtitle != null) {
                    binding.labelSubtitle.isVisible = true
                    binding.labelSubtitle.text = model.subtitle
                } else {
                    binding.labelSubtitle.isVisible = false
                }

                binding.labelEnd.isVisible = false
                binding.trackingProgressBar.isVisible = true
                // The bar is shown but given a null progress value.
                binding.trackingProgressBar.setTrackingProgress(null)
            }

            is Model.Progress -> {
                binding.labelTitle.isVisible = true
                binding.labelTitle.text = model.title

                if (model.subTitle != null) {
                    binding.labelSubtitle.isVisible = true
                    binding.labelSubtitle.text = model.subTitle
                } else {
                    binding.labelSubtitle.isVisible = false
                }

                // For example, Progress("Steps", null, "3/10") shows the title and the end label,
                // hides the subtitle, and shows the bar with a null trackingProgress, because that
                // parameter defaults to null.
                if (model.endText != null) {
                    binding.labelEnd.isVisible = true
                    binding.labelEnd.text = model.endText
                } else {
                    binding.labelEnd.isVisible = false
                }

                binding.trackingProgressBar.isVisible = true
                binding.trackingProgressBar.setTrackingProgress(model.trackingProgress)
            }
        }
    }

    /**
     * A non-null drawable makes the icon view visible. Null hides it with GONE, so it takes no
     * space.
     */
    var startIcon: Drawable? = null
        set(value) {
            field = value
            // apply returns its non-null receiver, so the run branch executes only when value is
            // null.
            value?.apply {
                binding.imvStartIcon.visibility = View.VISIBLE
                binding.imvStartIcon.setImageDrawable(value)
            } ?: kotlin.run {
                binding.imvStartIcon.visibility = View.GONE
            }
        }

    /**
     * A non-null mode shows the photo view and hides the start icon. Null clears the photo and
     * restores the icon's visibility from startIcon.
     */
    var bigPhotoMode: BigPhotoMode? = null
        set(value) {
            field = value
            value?.apply {
                binding.bigSquareAvatarPadded.visibility = View.VISIBLE
                binding.imvStartIcon.visibility = View.GONE

                // The when passes either a String URL or an Int resource id to load. The same
                // avatar drawable serves as the placeholder, error and fallback image.
                Glide.with(context)
                    .load(when (this) {
                        is BigPhotoMode.Remote -> this.photoUrl
                        is BigPhotoMode.Local -> this.photoResId
                    })
                    .placeholder(R.drawable.ic_chat_avatar)
                    .error(R.drawable.ic_chat_avatar)
                    .fallback(R.drawable.ic_chat_avatar)
                    .into(binding.bigSquareAvatarPadded)
            } ?: kotlin.run {
                // Clearing the target cancels any pending request, so a late load cannot fill the
                // hidden view.
                Glide.with(context).clear(binding.bigSquareAvatarPadded)
                binding.bigSquareAvatarPadded.visibility = View.GONE
                // The icon view returns only if startIcon holds a drawable.
                binding.imvStartIcon.isVisible = startIcon != null
            }
        }
}
