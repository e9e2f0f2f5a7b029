/*
 * One post-trip sync job that doWork runs, with a tag and messages for its completion and its
 * error.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

interface PostTripSyncTask {
    fun doWork()

    val tag: String

    val messageOnComplete: String

    val messageOnError: String
}
