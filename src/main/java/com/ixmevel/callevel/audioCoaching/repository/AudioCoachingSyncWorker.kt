/*
 * Runs one audio coaching sync job under WorkManager. It reads the job identifier from the input
 * key "ac_sync_job", has AudioCoachingSyncFactory build that job, and runs its sync. Any error
 * along the way is logged and turned into a failure Result that carries the message under
 * "ac_sync_failure", so the returned Single never emits an error.
 */
package com.ixmevel.callevel.audioCoaching.repository

import android.content.Context
import androidx.work.Data
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Single

/**
 * A Worker that does audio coaching syncing in the background
 */
internal class AudioCoachingSyncWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters
) : RxWorker(appContext, workerParams) {

    /**
     * Each flatMap starts only after the previous step emits, so an error at any step skips the
     * later steps.
     */
    override fun createWork(): Single<Result> {
        return getJobName()
            .flatMap { jobName -> getJob(jobName) }
            .flatMap { job -> completeJobAndGetResult(job) }
            .onErrorReturn { error ->
                LogUtil.e("AudioCoachingSyncWorker", "Error thrown completing AC sync job", error)

                Result.failure(
                    createOutputDataForFailure(error)
                )
            }
    }

    /**
     * Extracts the job name from the input data
     */
    private fun getJobName(): Single<String> {
        // Runs on subscription and reports a missing key as an error signal rather than a thrown
        // exception.
        return Single.create { emitter ->
            val jobName = workerParams.inputData.getString("ac_sync_job")

            if (jobName != null) {
                emitter.onSuccess(jobName)
            } else {
                emitter.onError(IllegalArgumentException("Please include ac_sync_job in input data"))
            }
        }
    }

    private fun getJob(jobName: String): Single<AudioCoachingSyncJob> {
        // fromCallable turns the IllegalArgumentException from getSyncJob into an onError that
        // createWork catches.
        return Single.fromCallable {
            AudioCoachingSyncFactory.getSyncJob(
                appContext,
                jobName
            )
        }
    }

    private fun completeJobAndGetResult(job: AudioCoachingSyncJob): Single<Result> {
        // Success is emitted only after the sync completes. An error is logged as a warning here
        // and then again as an error in createWork.
        return job.completeSync()
            .doOnSubscribe { LogUtil.i("AudioCoachingSyncWorker", "Started AC sync job ${job.name}") }
            .doOnComplete { LogUtil.i("AudioCoachingSyncWorker", "Completed AC sync job ${job.name}") }
            .doOnError { error ->
                LogUtil.w(
                    "AudioCoachingSyncWorker",
                    "Error thrown during AC sync job ${job.name}",
                    error
                )
            }
            .andThen(Single.just(Result.success()))
    }

    private fun createOutputDataForFailure(error: Throwable): Data {
        // Throwables with a null message become "Unknown error".
        return Data.Builder().putString("ac_sync_failure", error.message ?: "Unknown error")
            .build()
    }
}
