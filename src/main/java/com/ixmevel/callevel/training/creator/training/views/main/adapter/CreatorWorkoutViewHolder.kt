/*
 * Binds one workout to a row. It takes the image URL, title and subtitle from whichever variant
 * the workout is, loads the image with a placeholder, sets the texts and returns a stream that
 * emits a workout-clicked event carrying the item on each tap of the row.
 */
package com.ixmevel.callevel.training.creator.training.views.main.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingWorkout
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.creator.training.views.main.CreatorTrainingViewEvent
import com.ixmevel.callevel.pro.databinding.CreatorTrainingWorkoutItemBinding
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

class CreatorWorkoutViewHolder(private val binding: CreatorTrainingWorkoutItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindViewHolder(
        context: Context,
        creatorTrainingPhaseWorkout: CreatorTrainingWorkout
    ): Observable<CreatorTrainingViewEvent> {

        // This when is used as an expression and has no else, so it compiles only while these four
        // branches cover every CreatorTrainingWorkout subtype. Adding a subtype means updating all
        // three whens. None has no content and gets empty values in each.
        val imageUrl = when (creatorTrainingPhaseWorkout) {
            is CreatorTrainingWorkout.GuidedWorkout -> creatorTrainingPhaseWorkout.imageUrl
            is CreatorTrainingWorkout.Custom -> creatorTrainingPhaseWorkout.imageUrl
            is CreatorTrainingWorkout.External -> creatorTrainingPhaseWorkout.imageUrl
            is CreatorTrainingWorkout.None -> ""
        }
        val title = when (creatorTrainingPhaseWorkout) {
            is CreatorTrainingWorkout.GuidedWorkout -> creatorTrainingPhaseWorkout.name
            is CreatorTrainingWorkout.Custom -> creatorTrainingPhaseWorkout.name
            is CreatorTrainingWorkout.External -> creatorTrainingPhaseWorkout.name
            is CreatorTrainingWorkout.None -> ""
        }
        val subtitle = when (creatorTrainingPhaseWorkout) {
            is CreatorTrainingWorkout.GuidedWorkout -> creatorTrainingPhaseWorkout.subtitle
            is CreatorTrainingWorkout.Custom -> creatorTrainingPhaseWorkout.subtitle
            is CreatorTrainingWorkout.External -> creatorTrainingPhaseWorkout.subtitle
            is CreatorTrainingWorkout.None -> ""
        }

        // The placeholder shows while the image loads, and the same drawable stays if the load
        // fails.
        Glide.with(context)
            .load(imageUrl)
            .placeholder(R.drawable.creator_workout_placeholder_img)
            .error(R.drawable.creator_workout_placeholder_img)
            .into(binding.workoutImg)

        binding.seriesTitle.text = title
        binding.seriesSubtitle.text = subtitle

        // A tap anywhere on the row maps to CreatorWorkoutClicked with this bind's workout; the
        // adapter subscribes its shared subject to this stream.
        return binding.root.clicks().map {
            CreatorTrainingViewEvent.CreatorWorkoutClicked(creatorTrainingPhaseWorkout)
        }
    }
}
