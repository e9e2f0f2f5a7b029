/*
 * Renders one shoe tracker row as a progress cell, showing either a prompt to add shoes or one
 * shoe's progress toward its target distance. The layout is inflated once, at construction. Each
 * non-null assignment to data rebuilds the whole ProgressCellData for the inner progress cell. The
 * progress branch sums the shoe's trip distance through a lazily built profile helper, then
 * derives the labels, the percentage and the avatar from that total and the shoe.
 */
package com.ixmevel.callevel.shoetracker.ui.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoetracker.databinding.ShoeProgressCellLayoutBinding
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider
import com.ixmevel.callevel.shoes.ShoeTrackerCellUtils
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.ixmevel.callevel.ui.util.RKDisplayUtils

internal class ShoeProgressCell : LinearLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Inflation runs during construction, so binding is set before data can be assigned.
        init()
    }

    private lateinit var binding: ShoeProgressCellLayoutBinding

    private fun init() {
        // The cell fills the parent's width and is only as tall as its content.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated layout as a child of this cell.
        binding = ShoeProgressCellLayoutBinding.inflate(inflater, this, true)
    }

    var data: ShoeProgressCellData? = null
        set(value) {
            // A null assignment is ignored, so both the field and the displayed cell keep their
            // previous state.
            if (value == null) return
            field = value
            when (val data: ShoeProgressCellData = value) {
                is ShoeProgressCellData.Empty -> {
                    setUpEmptyCell()
                }
                is ShoeProgressCellData.Progress -> {
                    setUpProgressCell(data)
                }
            }
        }

    /**
     * Only the progress branch uses this, so it is built on first use there; an empty cell never
     * creates the factory or the helper.
     */
    private val shoeUtils by lazy {
        val appContext = context.applicationContext
        val shoeTrackerFeatureFactory: ShoeTrackerDependenciesProvider =
            ShoeTrackerFactory.create(appContext)

        ShoeTrackerProfileUtils(appContext, shoeTrackerFeatureFactory.shoeTrackerCommonUtils)
    }

    private fun setUpEmptyCell() {
        binding.progressCell.setProgressCellData(
            ProgressCellData.UnrankedProgressWithAvatar(
                progressBarData = ProgressBarData.HiddenProgressBar,
                title = context.resources.getString(R.string.shoeTracker_hasShoes_title),
                avatarType = ProgressCellData.AvatarType.BigSquare.Local(R.drawable.ic_shoes_teal),
                subtitleStart = context.resources.getString(R.string.shoeTracker_addShoes_subtitle)
            )
        )

        // Each state sets its own view id on the inner progress cell.
        binding.progressCell.id = R.id.shoeCellEmpty
    }

    private fun setUpProgressCell(data: ShoeProgressCellData.Progress) {
        val context = binding.root.context
        val locale = LocaleFactory.provider(context).systemLocale
        // This total covers the shoe and its trip stats, and it feeds both the first distance
        // label and the percentage.
        val cumulativeMeters = shoeUtils.totalCumulativeDistanceInMeters(
            shoe = data.shoe,
            tripStatsForShoe = data.trips,
        )
        // The order matches the format arguments of shoeTracker_distance_progress: covered
        // distance without units first, then target distance with units. Both without decimals, in the user's units.
        val distanceLabels = arrayOf(
            shoeUtils.labelForDistanceWithoutUnits(
                distance = cumulativeMeters,
                showHigherPrecisionDouble = false
            ),
            shoeUtils.labelForDistanceWithUnits(
                distance = data.shoe.distance,
                showHigherPrecisionDouble = false
            )
        )
        // Share of the shoe's target distance already covered, in percent
        val percentage = (cumulativeMeters / data.shoe.distance * 100).toInt()
        val colorway = ShoeTrackerCellUtils.progressColorway
        // The percentage is truncated, so 412 covered against a target of 800 gives 51.5 and
        // becomes 51; the end title uses the same value.
        val progressData = ProgressBarData.CircleProgressBarData(percentage, colorway)
        // The title is the first element of the shoe's title pair, or an empty string when that
        // element is null.
        binding.progressCell.setProgressCellData(
            ProgressCellData.UnrankedProgressWithAvatar(
                progressBarData = progressData,
                title = shoeUtils.titleAndSubtitleForShoe(data.shoe).first.orEmpty(),
                subtitleStart = context.resources.getString(
                    R.string.shoeTracker_distance_progress,
                    *distanceLabels
                ),
                endTitle = RKDisplayUtils.formatPercentage(percentage, locale),
                avatarType = shoeUtils.imageUrlForShoe(data.shoe)?.let {
                    // The shoe's remote image is used when one exists; otherwise a local icon is
                    // chosen by the shoe's color.
                    ProgressCellData.AvatarType.BigSquare.Remote(it)
                } ?: ProgressCellData.AvatarType.BigSquare.Local(shoeUtils.shoeIconForColor(data.shoe.color))
            )
        )

        binding.progressCell.id = R.id.shoeCellProgress
    }
}
