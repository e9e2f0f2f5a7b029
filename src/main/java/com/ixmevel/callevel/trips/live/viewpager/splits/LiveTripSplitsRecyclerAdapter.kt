/*
 * Shows a live trip's splits as a list. Each row changes with its place relative to the current
 * split. updateAllSplits swaps in a fresh list and current index, then redraws every row.
 * onBindViewHolder styles each row through SplitViewHolder and fills its texts from the helpers
 * below. The current split shows what is left or elapsed, earlier splits show their average pace
 * or speed, and later splits stay blank.
 */
package com.ixmevel.callevel.trips.live.viewpager.splits

import com.ixmevel.callevel.trips.mvp.LiveSplit
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.SplitLiveCellBinding
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.model.Split
import com.ixmevel.callevel.ui.util.RKDisplayUtils

/**
 * The fonts and the metric and speed flags are read-only, so they stay fixed for the life of the
 * adapter.
 */
class LiveTripSplitsRecyclerAdapter(private val context: Context, private val useMetric: Boolean, private val displaySpeed: Boolean, private val normalFont: Typeface?, private val boldFont: Typeface?) : RecyclerView.Adapter<SplitViewHolder>() {
    private val splits: MutableList<Split> = mutableListOf()
    /**
     * Position in splits of the split in progress: rows before it are finished and rows after it
     * have not started. It is 0 until updateAllSplits first runs.
     */
    private var currentSplitIndex = 0

    override fun getItemCount() = splits.size

    override fun onBindViewHolder(holder: SplitViewHolder, position: Int) {
        val split = splits[position]
        val splitPace = splitPaceDescription(split)

        // Restyled on every bind because the row's current or not-current status depends on
        // currentSplitIndex, which can move between binds.
        holder.style(normalFont, boldFont, position == currentSplitIndex)
        holder.binding.currentSplitDescription.text = splitDescription(split, position)

        holder.binding.currentSplitPaceDescription.text = splitPace
        holder.binding.currentSplitPace.text = splitValue(split, currentSplitIndex, position)
        holder.binding.currentSplitUnits.text = unitsForSplit(split, currentSplitIndex, position)

        // Set in both directions since a recycled row may still carry the visibility chosen for an
        // earlier split.
        holder.binding.currentSplitPaceDescription.visibility = if (splitPace == null) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SplitViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = SplitLiveCellBinding.inflate(inflater, parent, false)
        return SplitViewHolder(itemBinding)
    }

    /**
     * Replaces the list wholesale instead of diffing. A full refresh also redraws rows whose split
     * data is unchanged but whose role changed because the current index moved.
     */
    fun updateAllSplits(liveSplit: LiveSplit) {
        splits.clear()
        currentSplitIndex = liveSplit.currentSplitIndex
        splits.addAll(liveSplit.splits)
        this.notifyDataSetChanged()
    }

    /**
     * Uses the split's own interval text when it has one. Otherwise it builds a metric or imperial
     * label from the row number.
     */
    fun splitDescription(split: Split, position: Int): String {
        var splitDesc = split.getIntervalDescription(useMetric, displaySpeed, context)
        if (splitDesc == null) {
            // The label is one-based, so the row at position 0 is formatted with 1.
            splitDesc = if (useMetric) context.getString(R.string.splits_distanceLocationMetric, position + 1) else context.getString(R.string.splits_distanceLocationImperial, position + 1)
        }
        return splitDesc
    }

    fun splitPaceDescription(split: Split): String? = split.getLevelOfEffortDescription(useMetric, displaySpeed, context)

    /**
     * For the current row, an extra split shows its time so far. A time split shows target minus
     * time, so a target of 600 and a time of 240 give 360. A distance split shows the target
     * distance minus the distance covered. Finished rows show average speed, or average pace when
     * displaySpeed is off. Upcoming rows are empty.
     */
    fun splitValue(split: Split, currentSplitIndex: Int, position: Int): String {
        return when {
            position == currentSplitIndex -> {
                when {
                    split.isExtra ->  RKDisplayUtils.formatElapsedTime(split.time, false)
                    split.isTimeSplit -> RKDisplayUtils.formatElapsedTime((split.getTargetValue(useMetric) - split.time), false)
                    else -> {
                        val distance = split.getTargetValue(useMetric) - split.distance
                        RKDisplayUtils.formatDistance(context, useMetric, distance, 2, false, false)
                    }
                }
            }

            position < currentSplitIndex -> {
                when (displaySpeed) {
                    true -> RKDisplayUtils.formatRawAvgTripSpeed(split.averageSpeed, useMetric)
                    false -> {
                        RKDisplayUtils.formatElapsedTime(
                            RKDisplayUtils.formatPace(
                                useMetric,
                                split.averagePace
                            ), false )
                    }
                }
            }

            else -> ""
        }
    }

    /**
     * Gives the label that sits beside splitValue's text. The current row gets a "left" or minutes
     * label. Finished rows get km/h, mph, min per km or min per mi, chosen by displaySpeed and
     * useMetric. Upcoming rows get an empty string.
     */
    fun unitsForSplit(split: Split, currentSplitIndex: Int, position: Int): String {
        return when {
            position == currentSplitIndex -> {
                when {
                    split.isTimeSplit -> context.getString(R.string.splits_left)
                    split.isExtra -> context.getString(R.string.splits_min)
                    else -> if (useMetric) context.getString(R.string.splits_distance_left, context.getString(com.ixmevel.callevel.api.R.string.global_kilometersAbbrev)) else context.getString(R.string.splits_distance_left, context.getString(com.ixmevel.callevel.api.R.string.global_milesAbbrev))
                }
            }

            position < currentSplitIndex -> {
                when (displaySpeed) {
                    true -> {
                        when (useMetric) {
                            true -> context.getString(com.ixmevel.callevel.api.R.string.global_km_per_hour)
                            false -> context.getString(com.ixmevel.callevel.api.R.string.global_mph)
                        }
                    }
                    false -> if (useMetric) context.getString(com.ixmevel.callevel.ui.R.string.global_min_per_km) else context.getString(com.ixmevel.callevel.ui.R.string.global_min_per_mi)
                }
            }
            else -> ""
        }
    }

}
