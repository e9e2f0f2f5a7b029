/*
 * Binds one workout row by reading the image URL, name and subtitle from whichever
 * CreatorTrainingWorkout subtype it receives, then returns the row's taps as CreatorWorkoutClicked
 * events. The adapter passes in the context and subscribes to the returned observable; until that
 * subscription, no click listener is active on the row root.
 */
package com.ixmevel.callevel.creator.training.views.main.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.creator.training.views.main.CreatorTrainingViewEvent
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.CreatorTrainingWorkoutItemBinding
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingWorkout
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

class CreatorWorkoutViewHolder(private val binding: CreatorTrainingWorkoutItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindViewHolder(
        context: Context,
        creatorTrainingPhaseWorkout: CreatorTrainingWorkout
    ): Observable<CreatorTrainingViewEvent> {
        // The three data subtypes are read one by one into the same Triple. The when is an
        // expression, so it must cover every subtype. None yields three empty strings, which
        // leaves its title and subtitle blank.
        val (imageUrl: String, title: String, subtitle: String) = when (creatorTrainingPhaseWorkout) {
            is CreatorTrainingWorkout.GuidedWorkout -> Triple(
                creatorTrainingPhaseWorkout.imageUrl,
                creatorTrainingPhaseWorkout.name,
                creatorTrainingPhaseWorkout.subtitle
            )
            is CreatorTrainingWorkout.Custom -> Triple(
                creatorTrainingPhaseWorkout.imageUrl,
                creatorTrainingPhaseWorkout.name,
                creatorTrainingPhaseWorkout.subtitle
            )
            is CreatorTrainingWorkout.External -> Triple(
                creatorTrainingPhaseWorkout.imageUrl,
                creatorTrainingPhaseWorkout.name,
                creatorTrainingPhaseWorkout.subtitle
            )
            is CreatorTrainingWorkout.None -> Triple("", "", "")
        }

        binding.apply {
            // The same drawable serves as placeholder and error image, so a failed load still
            // shows the placeholder.
            Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.creator_workout_placeholder_img)
                .error(R.drawable.creator_workout_placeholder_img)
                .into(workoutImg)
            seriesTitle.text = title
            seriesSubtitle.text = subtitle

            // The event carries the whole workout, subtype included, so a subscriber can tell
            // guided, custom, external and None rows apart; a None row still emits a click.
            return root.clicks().map {
                CreatorTrainingViewEvent.CreatorWorkoutClicked(creatorTrainingPhaseWorkout)
            }
        }
    }
}
