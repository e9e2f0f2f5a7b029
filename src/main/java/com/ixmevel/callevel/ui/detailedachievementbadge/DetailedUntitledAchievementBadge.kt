/*
 * Shows one achievement as a badge with an icon, a title, a subtitle and an optional progress bar.
 * Assigning achievement is the public entry point. It loads the icon and sets the click listener,
 * then calls the private title, subtitle and progress setters, each of which writes straight into
 * the binding. The subtitle and progress setters both set the icon alpha, so whichever runs last
 * decides it. Both constructors run initialize before any setter can use binding.
 */
package com.ixmevel.callevel.ui.detailedachievementbadge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.databinding.MoleculeDetailedAchievementBadgeUntitledBinding

class DetailedUntitledAchievementBadge : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    private lateinit var binding: MoleculeDetailedAchievementBadgeUntitledBinding

    /**
     * These are only starting values, because initialize replaces both with the styled attributes
     * or its own defaults.
     */
    private var completedAlpha = 0.4f
    private var incompleteAlpha = 1.0f

    private var title: String? = null
        set(value) {
            field = value
            binding.title.text = value
        }
    private var subtitle: String? = null
        set(value) {
            field = value
            val isValidSubtitle = !value.isNullOrBlank()
            // A null or blank subtitle shows the not-yet text and uses incompleteAlpha.
            val showSubtitle = if (isValidSubtitle) value else context.getString(R.string.me_personalRecords_notYet)
            binding.subtitle.text = showSubtitle
            binding.icon.alpha = if (isValidSubtitle) completedAlpha else incompleteAlpha
        }

    private val maxProgress: Int = 100

    private var progress: Int? = null
        set(value) {
            // Null hides the bar and returns without storing anything, so the field keeps its
            // previous value.
            if(value == null) {
                binding.progress.visibility = View.GONE
                return
            }
            // Clamp the progress to the range 0..maxProgress
            field = if (value <= maxProgress) value
            else maxProgress
            field = if (field!! < 0) 0
            else field

            binding.progress.setProgress(field!!, true)
            // For example, 150 clamps to 100, which hides the bar and gives the icon
            // completedAlpha, while -5 clamps to 0 and shows an empty bar.
            val isComplete = field == maxProgress
            binding.progress.visibility = if (isComplete) View.GONE else View.VISIBLE
            binding.icon.alpha = if (isComplete) completedAlpha else incompleteAlpha
        }

    var achievement: UIAchievementData? = null
        set(newAchievement) {
            field = newAchievement

            // A null achievement is stored, but every view and the click listener stay as they
            // were last bound.
            if(newAchievement != null) {
                binding.root.setOnClickListener { newAchievement.onClick?.invoke() }

                when (val image = newAchievement.badgeImage) {
                    is ImageSource.LocalFile -> {
                        // Clearing cancels any Glide load left from an earlier remote badge, which
                        // could otherwise overwrite this resource image when it finishes.
                        Glide.with(binding.icon.context).clear(binding.icon)
                        binding.icon.setImageResource(image.resId)
                    }
                    is ImageSource.RemoteFile -> setBadge(binding.icon, image)
                }

                when (newAchievement) {
                    is UIAchievementData.Simple -> {
                        title = newAchievement.badgeTitle
                        subtitle = newAchievement.badgeSubtitle
                        progress = null
                    }
                    is UIAchievementData.MilestoneAchievement -> {
                        // Progress is set before subtitle, so for milestones the subtitle's alpha
                        // rule wins; for Simple, progress = null only hides the bar.
                        progress = newAchievement.progress
                        subtitle = newAchievement.badgeSubtitle
                        title = newAchievement.badgeTitle
                    }
                }
            }
        }

    private fun initialize(context: Context, attrs: AttributeSet? = null) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UntitledAchievementBadge)
        completedAlpha = typedArray.getFloat(R.styleable.UntitledAchievementBadge_Alpha_Enabled, 1.1f)
        incompleteAlpha = typedArray.getFloat(R.styleable.UntitledAchievementBadge_Alpha_Disabled, 0.5f)
        typedArray.recycle()

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = MoleculeDetailedAchievementBadgeUntitledBinding.inflate(layoutInflater, this, true)
    }

    private fun setBadge(imageView: ImageView, icon: ImageSource.RemoteFile) {
        // With a null url nothing loads and the icon keeps its previous image.
        icon.url?.let { url ->
            Glide.with(imageView.context)
                .load(url)
                .error(R.drawable.ic_activity_running)
                .into(imageView)
        }
    }
}
