package com.ixmevel.callevel.runningpacks

/**
 * Equality includes the mutable completed and localAudioFilePath, so a copy taken before either
 * changes no longer matches in indexOf.
 */
data class RunningPackWorkout(val name: String,
                              val length: Int,
                              val audioFileName: String,
                              val remoteDomain: String,
                              val workoutDescription: String,
                              var completed: Boolean,
                              var backgroundImageName: Int, // the resource id where this screen can reference the drawable art
                              var localAudioFilePath: String? = null,
                              val workoutID: String) {

    // Remote location of the workout audio, built from the domain and file name
    val remoteFileAudioPath: String = "$remoteDomain/$audioFileName"
}
