/*
 * Declares operations for loading the My First 5K pack asynchronously and recording enrollment,
 * workout progress and completion for it.
 */
package com.ixmevel.callevel.runningpacks.service

import com.ixmevel.callevel.runningpacks.RunningPack

import io.reactivex.Single

interface RunningPacksService {

    fun getMyFirst5KRunningPack(): Single<RunningPack>

    fun onRunningPackCompleted(pack: RunningPack)

    fun onRunningPackWorkoutCompleted(pack: RunningPack)

    fun updateEnrollmentInPack(pack: RunningPack, inPack: Boolean)

    fun hasCompletedAllWorkouts(pack: RunningPack): Boolean
}
