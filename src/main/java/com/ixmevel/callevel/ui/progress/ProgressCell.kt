/*
 * Turns one ProgressCellData value into a single progress row. The property setter drops null or
 * unsupported values, resets the shimmer and hands the bar data to the progress bar, then
 * dispatches on the variant. Each variant method sets the visibility of every view it cares about
 * and fills in texts, the asset icon and the avatar. Because the same views are reused across
 * updates, the default shape and scale type of both square avatars are captured at construction so
 * that rounding applied by one update can be undone by a later one.
 */
package com.ixmevel.callevel.ui.progress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.databinding.MoleculeProgressCellBinding
import com.ixmevel.callevel.ui.extensions.showOrHideIfNull
import com.ixmevel.callevel.ui.extensions.showOrRemoveIfBlank
import com.ixmevel.callevel.ui.progress.ProgressCellData.AvatarType
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

/**
 * This view is used to display a single progress row.
 */
class ProgressCell : ConstraintLayout {
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding = MoleculeProgressCellBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this,
        true,
    )

    /**
     * Captured once, before any update can round the corners, and restored whenever later data
     * asks for non-rounded square avatars.
     */
    private val squareAvatarDefaultShape = binding.squareAvatar.shapeAppearanceModel
    private val squareAvatarDefaultScaleType = binding.squareAvatar.scaleType
    private val bigSquareAvatarDefaultShape = binding.bigSquareAvatar.shapeAppearanceModel
    private val bigSquareAvatarDefaultScaleType = binding.bigSquareAvatar.scaleType

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The data to display in the cell.
     */
    var progressCellData: ProgressCellData? = null
        /**
         * Gives the JVM setter a distinct name so it does not clash with the explicit
         * setProgressCellData function, which has the same JVM signature.
         */
        @JvmName("updateProgressCellData")
        set(value) {
            // Rejected values leave both the field and the displayed content as they were, so the
            // getter keeps returning the last accepted data.
            if (value == null) return
            if (!value.supportsProgressCell) return
            field = value

            // Shimmer is cleared first so a previous shimmering state does not carry over when the
            // new bar data has shouldShimmer false.
            hideShimmerEffect()
            binding.progressBar.setData(value.progressBarData)
            if (value.progressBarData.shouldShimmer) showShimmerEffect()
            // The AllTitles branch throws IllegalStateException through error().
            when (value) {
                is ProgressCellData.ProgressOnly -> progressOnlyCell(value)
                is ProgressCellData.UnrankedProgress -> unrankedProgressCell(value)
                is ProgressCellData.UnrankedProgressWithAvatar -> unrankedProgressCellWithAvatar(value)
                is ProgressCellData.RankedProgress -> rankedProgressCell(value)
                is ProgressCellData.AllTitles -> error("Cell does not support AllTitles")
            }
        }

    /** The callers' form of setting [progressCellData]. */
    fun setProgressCellData(progressCellData: ProgressCellData?) {
        // Goes through the property setter, so null and unsupported values are filtered the same
        // way.
        this.progressCellData = progressCellData
    }

    private fun applyRoundedCornersToAvatar(targetView: ShapeableImageView) {
        // Builds from the view's current model, so only the corners change and its other shape
        // settings are kept.
        targetView.shapeAppearanceModel = targetView.shapeAppearanceModel.toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, context.resources.getDimension(R.dimen.DP_4))
            .build()
        // This scale type stays on the view until the square-avatar branches restore the captured
        // default.
        targetView.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private fun hideShimmerEffect() {
        binding.shimmerContainer.hideShimmer()
    }

    private fun loadAvatar(avatarType: AvatarType, targetView: ImageView) {
        // Glide shows the chat avatar drawable while loading, when the load fails, and when the
        // avatar model is null.
        Glide.with(context)
            .load(avatarType.avatar)
            .placeholder(R.drawable.ic_chat_avatar)
            .error(R.drawable.ic_chat_avatar)
            .fallback(R.drawable.ic_chat_avatar)
            .into(targetView)
    }

    /**
     * Only the progress bar remains visible; views not in this list, such as the progress bar and
     * shimmer container, are left untouched.
     */
    private fun progressOnlyCell(progressCellData: ProgressCellData.ProgressOnly) {
        val viewsToHide = listOf(
            binding.title,
            binding.percentage,
            binding.startSubtitle,
            binding.avatar,
            binding.asset,
            binding.ranking,
            binding.squareAvatar,
            binding.bigSquareAvatar,
        )

        viewsToHide.forEach {
            it.visibility = View.GONE
        }
    }

    private fun rankedProgressCell(progressCellData: ProgressCellData.RankedProgress) {
        // The rank is shown as its decimal string, for example rank 3 becomes "3".
        binding.ranking.text = progressCellData.rank.toString()
        binding.ranking.visibility = View.VISIBLE
        binding.title.visibility = View.VISIBLE
        binding.avatar.visibility = View.VISIBLE
        binding.squareAvatar.visibility = View.GONE
        binding.bigSquareAvatar.visibility = View.GONE
        binding.title.text = progressCellData.title
        binding.percentage.showOrRemoveIfBlank(progressCellData.endTitle)
        binding.startSubtitle.showOrRemoveIfBlank(progressCellData.subtitleStart)
        // The asset provider is invoked on every update; a null provider passes null to
        // showOrHideIfNull.
        binding.asset.showOrHideIfNull(progressCellData.assetProvider?.invoke()) { assetId -> binding.asset.setImageResource(assetId) }

        Glide.with(context).load(progressCellData.avatar)
            .placeholder(R.drawable.ic_chat_avatar)
            .error(R.drawable.ic_chat_avatar)
            .fallback(R.drawable.ic_chat_avatar)
            .into(binding.avatar)
    }

    private fun showShimmerEffect() {
        binding.shimmerContainer.showShimmer(true)
    }

    private fun unrankedProgressCell(progressCellData: ProgressCellData.UnrankedProgress) {
        // Hides every view this variant does not use, because an earlier update may have made them
        // visible.
        val viewsToHide = listOf(
            binding.ranking,
            binding.avatar,
            binding.squareAvatar,
            binding.bigSquareAvatar,
        )

        viewsToHide.forEach {
            it.visibility = View.GONE
        }

        binding.title.visibility = View.VISIBLE
        binding.title.text = progressCellData.title
        binding.percentage.showOrRemoveIfBlank(progressCellData.endTitle)
        binding.startSubtitle.showOrRemoveIfBlank(progressCellData.subtitleStart)
        binding.asset.showOrHideIfNull(progressCellData.assetProvider?.invoke()) { assetId -> binding.asset.setImageResource(assetId) }
    }

    private fun unrankedProgressCellWithAvatar(progressCellData: ProgressCellData.UnrankedProgressWithAvatar) {
        // Exactly one of the three avatar views ends up visible; which one is chosen from
        // avatarType.
        binding.ranking.visibility = View.GONE
        binding.title.visibility = View.VISIBLE
        binding.title.text = progressCellData.title
        binding.percentage.showOrRemoveIfBlank(progressCellData.endTitle)
        binding.startSubtitle.showOrRemoveIfBlank(progressCellData.subtitleStart)
        binding.asset.showOrHideIfNull(progressCellData.assetProvider?.invoke()) { assetId -> binding.asset.setImageResource(assetId) }

        // The avatar is bound to a variable so that isRoundedCorners can be read from the
        // smart-cast Square and BigSquare types.
        when (val avatar = progressCellData.avatarType) {
            is AvatarType.Circle -> {
                binding.squareAvatar.visibility = View.GONE
                binding.bigSquareAvatar.visibility = View.GONE
                binding.avatar.visibility = View.VISIBLE

                loadAvatar(progressCellData.avatarType, binding.avatar)
            }
            is AvatarType.Square -> {
                binding.bigSquareAvatar.visibility = View.GONE
                binding.avatar.visibility = View.GONE
                binding.squareAvatar.visibility = View.VISIBLE

                loadAvatar(progressCellData.avatarType, binding.squareAvatar)
                // When rounding is not requested, the captured defaults are restored; otherwise a
                // shape rounded by an earlier update would persist.
                if (avatar.isRoundedCorners) applyRoundedCornersToAvatar(binding.squareAvatar) else {
                    binding.squareAvatar.shapeAppearanceModel = squareAvatarDefaultShape
                    binding.squareAvatar.scaleType = squareAvatarDefaultScaleType
                }
            }
            is AvatarType.BigSquare -> {
                binding.squareAvatar.visibility = View.GONE
                binding.avatar.visibility = View.GONE
                binding.bigSquareAvatar.visibility = View.VISIBLE

                loadAvatar(progressCellData.avatarType, binding.bigSquareAvatar)
                // Mirrors the Square branch for the larger view, using that view's own captured
                // defaults.
                if (avatar.isRoundedCorners) applyRoundedCornersToAvatar(binding.bigSquareAvatar) else {
                    binding.bigSquareAvatar.shapeAppearanceModel = bigSquareAvatarDefaultShape
                    binding.bigSquareAvatar.scaleType = bigSquareAvatarDefaultScaleType
                }
            }
        }
    }
}
