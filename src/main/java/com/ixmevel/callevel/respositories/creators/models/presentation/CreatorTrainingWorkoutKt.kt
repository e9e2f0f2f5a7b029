/*
 * Converts a workout DTO into its presentation form by matching the DTO's subtype and copying each
 * field by name into the CreatorTrainingWorkout class of the same kind.
 */
@file:JvmName("CreatorTrainingWorkoutKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.TrainingWorkoutDto

/**
 * A getter, not a stored value, so each read builds a fresh object. The when has no else branch,
 * so it compiles only while it covers every TrainingWorkoutDto subtype, and adding a subtype needs
 * a new branch here.
 */
val TrainingWorkoutDto.asPresentation: CreatorTrainingWorkout
    get() = when (this) {
        is TrainingWorkoutDto.GuidedWorkout -> {
            CreatorTrainingWorkout.GuidedWorkout(
                uuid = uuid,
                name = name,
                subtitle = subtitle,
                imageUrl = imageUrl,
                description = description,
                guidedWorkoutInternalPlanName = guidedWorkoutInternalPlanName,
                guidedWorkoutUuid = guidedWorkoutUuid
            )
        }

        is TrainingWorkoutDto.Custom -> {
            CreatorTrainingWorkout.Custom(
                uuid = uuid,
                name = name,
                subtitle = subtitle,
                imageUrl = imageUrl,
                description = description,
                warmup = warmup,
                intervals = intervals,
                repetitions = repetitions,
                cooldown = cooldown
            )
        }

        is TrainingWorkoutDto.External -> {
            CreatorTrainingWorkout.External(
                uuid = uuid,
                name = name,
                subtitle = subtitle,
                imageUrl = imageUrl,
                description = description,
                url = url
            )
        }

        is TrainingWorkoutDto.None -> {
            // Returns the shared singleton instead of creating a new instance.
            CreatorTrainingWorkout.None
        }
    }
