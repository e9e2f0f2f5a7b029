/*
 * Runs one guided workouts sync job as a WorkManager RxJava worker. The job name is read from the
 * worker's input data, the factory turns it into a job, and the job's completeSync is run with
 * logging at its start, end and errors. Any error along the chain becomes a failure Result
 * carrying output data built from the throwable, so createWork never emits an error itself.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import android.content.Context

import androidx.work.Data
import androidx.work.RxWorker
import androidx.work.WorkerParameters

import com.ixmevel.callevel.core.util.workmanager.fromThrowable
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.Single

class GuidedWorkoutsSyncWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters
) : RxWorker(appContext, workerParams) {

    /**
     * A missing key becomes an error signal, not a throw, so it reaches onErrorReturn in
     * createWork.
     */
    private fun getJobName(): Single<String> {
        return Single.create { emitter ->
            val jobName = workerParams.inputData.getString(GW_SYNC_JOB_INPUT_DATA_KEY)
            if (jobName != null) {
                emitter.onSuccess(jobName)
            } else {
                emitter.onError(IllegalArgumentException("Please include $GW_SYNC_JOB_INPUT_DATA_KEY in input data"))
            }
        }
    }

    /**
     * fromCallable defers the factory call until subscription and turns anything it throws into an
     * error signal.
     */
    private fun getJob(jobName: String): Single<GuidedWorkoutsSyncJob> {
        return Single.fromCallable {
            GuidedWorkoutsSyncFactory.getSyncJob(appContext, jobName)
        }
    }

    /**
     * andThen subscribes to the success Single only after completeSync completes, so an error
     * skips it.
     */
    private fun completeJobAndGetResult(job: GuidedWorkoutsSyncJob): Single<Result> {
        return job.completeSync()
            .doOnSubscribe { LogUtil.i(TAG, "Started AC sync job ${job.name}") }
            .doOnComplete { LogUtil.i(TAG, "Completed AC sync job ${job.name}") }
            .doOnError { throwable -> LogUtil.w(TAG, "Error thrown during AC sync job ${job.name}", throwable) }
            .andThen(Single.just(Result.success()))  // complete sync should not return anything
    }

    private fun createOutputDataForFailure(e: Throwable): Data {
        return Data.Builder().fromThrowable(e, GW_SYNC_JOB_ERROR).build()
    }

    override fun createWork(): Single<Result> {
        return getJobName()
            .flatMap { getJob(it) }
            .flatMap { job -> completeJobAndGetResult(job) }
            .onErrorReturn { throwable ->
                LogUtil.e(TAG, "Error thrown completing AC sync job", throwable)
                Result.failure(createOutputDataForFailure(throwable))
            }
    }

    companion object {
        private val TAG = GuidedWorkoutsSyncWorker::class.java.simpleName
        /**
         * Whoever enqueues this worker must put the job name under this key.
         */
        private const val GW_SYNC_JOB_INPUT_DATA_KEY = "gw_sync_job"
        private const val GW_SYNC_JOB_ERROR = "gw_sync_failure"
    }
}
