/*
 * Fills one training-series row from a CreatorTrainingSeries and returns that row's video taps as
 * events. bindViewHolder sets the text and the banner image. It attaches a horizontal layout
 * manager to the phase list. It also uses the video type to decide, through changeVideoVisibility,
 * whether the video cell, arrow, banner and dividers show. The expand state belongs to the holder:
 * each tap on the preview cell flips isExpanded through setExpanded, which rotates the details
 * icon and shows or hides the expanded view.
 */
package com.ixmevel.callevel.creator.training.views.main.adapter

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.creator.training.views.main.CreatorTrainingViewEvent
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.CreatorTrainingSeriesItemBinding
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorSeriesVideoType
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingSeries
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

class CreatorSeriesViewHolder(val binding: CreatorTrainingSeriesItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Starts true and changes only in setExpanded, so the first tap on the preview cell passes
     * false and collapses the row.
     */
    private var isExpanded: Boolean = true

    /**
     * All five views share one visibility, so the link, its arrow, the banner and both dividers
     * appear or vanish together; GONE also removes their space from the layout.
     */
    private fun changeVideoVisibility(showVideoContent: Boolean) {
        binding.apply {
            videoLinkCell.visibility = if (showVideoContent) View.VISIBLE else View.GONE
            videoLinkCellArrow.visibility = if (showVideoContent) View.VISIBLE else View.GONE
            workoutSeriesBannerImg.visibility = if (showVideoContent) View.VISIBLE else View.GONE
            divider1.visibility = if (showVideoContent) View.VISIBLE else View.GONE
            divider2.visibility = if (showVideoContent) View.VISIBLE else View.GONE
        }
    }

    private fun setExpanded(isExpanded: Boolean) {
        // Expanded keeps the icon at 0 degrees and collapsed turns it to 180, animated over 100 ms
        // from whatever rotation the icon has now.
        val rotation = if (isExpanded) 0f else 180f
        val expandedVisibility = if (isExpanded) View.VISIBLE else View.GONE
        binding.seriesItemPreviewCell.creatorDetailsIcon.animate().rotation(rotation).setDuration(100)
        binding.seriesItemExpandedView.visibility = expandedVisibility
        // Stored after the views change, so the next tap reads the state that was just applied.
        this.isExpanded = isExpanded
    }

    fun bindViewHolder(
        creatorTrainingSeriesItem: CreatorTrainingSeries
    ): Observable<CreatorTrainingViewEvent> {
        binding.apply {
            seriesTitle.text = creatorTrainingSeriesItem.name
            workoutSeriesDescription.text = creatorTrainingSeriesItem.seriesDescription
            // Placeholder and error use the same header drawable, so a failed preview load looks
            // the same as one still loading.
            Glide.with(itemView.context)
                .load(creatorTrainingSeriesItem.video.videoPreviewImage)
                .placeholder(R.drawable.creator_header_placeholder)
                .error(R.drawable.creator_header_placeholder)
                .into(workoutSeriesBannerImg)

            videoLinkCell.title = creatorTrainingSeriesItem.name
            seriesItemPreviewCell.creatorSeriesDurationText.text = creatorTrainingSeriesItem.phaseSummaryDescription

            // A new horizontal, non-reversed layout manager is created on every bind.
            val phaseLayoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            phaseRecyclerView.layoutManager = phaseLayoutManager
            // Replaces any listener from an earlier bind; the lambda reads isExpanded when the tap
            // happens, not when the row is bound.
            seriesItemPreviewCell.root.setOnClickListener { setExpanded(!isExpanded) }

            // This will show/hide the VideoLinkCell based on if a video is displayable.
            when (creatorTrainingSeriesItem.video.videoType) {
                CreatorSeriesVideoType.YOUTUBE -> {
                    videoLinkCell.startIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_youtube_icon)
                    changeVideoVisibility(true)
                }
                CreatorSeriesVideoType.NONE -> changeVideoVisibility(false)
                // OTHER gets the same icon and visible video views as YOUTUBE, so only NONE hides
                // them.
                CreatorSeriesVideoType.OTHER -> {
                    videoLinkCell.startIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_youtube_icon)
                    changeVideoVisibility(true)
                }
            }

            // Taps on the link cell and on the banner map to the same CreatorSeriesVideoClicked
            // event for this series, so a subscriber cannot tell which view was tapped.
            return videoLinkCell.clicks().mergeWith(workoutSeriesBannerImg.clicks()).map {
                CreatorTrainingViewEvent.CreatorSeriesVideoClicked(creatorTrainingSeriesItem)
            }
        }
    }
}
