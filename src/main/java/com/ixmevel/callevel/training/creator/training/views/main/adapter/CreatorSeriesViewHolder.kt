/*
 * Binds one training series to an expandable row, filling its title, description, preview image,
 * phase summary and video link. A tap on the header flips the row between expanded and collapsed
 * and turns the arrow. The series' video type decides whether the video views are shown at all.
 * bindViewHolder returns a stream that emits a video-clicked event when the link cell or the
 * banner is tapped, and the caller must subscribe to get these events.
 */
package com.ixmevel.callevel.training.creator.training.views.main.adapter

import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorSeriesVideoType
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingSeries
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.creator.training.views.main.CreatorTrainingViewEvent
import com.ixmevel.callevel.pro.databinding.CreatorTrainingSeriesItemBinding
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

class CreatorSeriesViewHolder(val binding: CreatorTrainingSeriesItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the state the next header tap flips; true matches the 0° arrow and visible expanded
     * view that setExpanded(true) produces.
     */
    private var isExpanded: Boolean = true

    /**
     * Turns the header arrow to 0° when expanded or 180° when collapsed over 100 ms. It sets the
     * expanded view to GONE rather than INVISIBLE so the collapsed row takes no space, then stores
     * the state for the next toggle.
     */
    private fun setExpanded(isExpanded: Boolean) {
        val arrowRotation = if (isExpanded) 0f else 180f
        val isExpandedViewVisible = if (isExpanded) View.VISIBLE else View.GONE
        binding.seriesItemPreviewCell.creatorDetailsIcon.animate()
            .rotation(arrowRotation)
            .setDuration(100)
        binding.seriesItemExpandedView.visibility = isExpandedViewVisible
        this.isExpanded = isExpanded

    }

    fun bindViewHolder(creatorTrainingSeriesItem: CreatorTrainingSeries): Observable<CreatorTrainingViewEvent> {

        with(binding) {
            seriesTitle.text = creatorTrainingSeriesItem.name

            workoutSeriesDescription.text = creatorTrainingSeriesItem.seriesDescription

            Glide.with(itemView.context)
                .load(creatorTrainingSeriesItem.video.videoPreviewImage)
                .placeholder(R.drawable.creator_header_placeholder)
                .error(R.drawable.creator_header_placeholder)
                .into(workoutSeriesBannerImg)
            videoLinkCell.setTitle(creatorTrainingSeriesItem.name)

            seriesItemPreviewCell.creatorSeriesDurationText.text =
                creatorTrainingSeriesItem.phaseSummaryDescription

            phaseRecyclerView.layoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

            // setOnClickListener replaces any listener from an earlier bind, so one tap runs one
            // toggle even after the holder is recycled.
            seriesItemPreviewCell.root.setOnClickListener {
                setExpanded(!isExpanded)
            }
            // YOUTUBE and OTHER both set the same start icon and show the video views, while NONE
            // hides them all.
            when (creatorTrainingSeriesItem.video.videoType) {
                CreatorSeriesVideoType.YOUTUBE -> {
                    videoLinkCell.setStartIcon(ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_youtube_icon
                    ))
                    changeVideoVisibility(true)
                }
                CreatorSeriesVideoType.OTHER -> {
                    videoLinkCell.setStartIcon(ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_youtube_icon
                    ))
                    changeVideoVisibility(true)
                }
                CreatorSeriesVideoType.NONE -> changeVideoVisibility(false)
            }

            // Clicks on the link cell and on the banner merge into one stream. Each tap maps to a
            // CreatorSeriesVideoClicked carrying the item from this bind.
            return videoLinkCell.clicks()
                .mergeWith(binding.workoutSeriesBannerImg.clicks())
                .map {
                    CreatorTrainingViewEvent.CreatorSeriesVideoClicked(creatorTrainingSeriesItem)
                }
        }
    }

    /**
     * Shows or hides the link cell, its arrow, the banner and both dividers together, so the video
     * block never appears half shown.
     */
    private fun changeVideoVisibility(isVisible: Boolean) {
        with(binding) {
            videoLinkCell.isVisible = isVisible
            videoLinkCellArrow.isVisible = isVisible
            workoutSeriesBannerImg.isVisible = isVisible
            divider1.isVisible = isVisible
            divider2.isVisible = isVisible
        }
    }
}
