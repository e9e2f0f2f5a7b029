/*
 * Runs the queued audio cue download as an RxJava-based WorkManager job, using the shared
 * downloader from the factory. A completed download maps to a success result; any error is logged
 * and becomes a failure result.
 */
package com.ixmevel.callevel.audiocue.download

import android.content.Context
import androidx.work.Data
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.workmanager.fromThrowable
import io.reactivex.Single

class AudioCueDownloadWorker(appContext: Context, workerParams: WorkerParameters) : RxWorker(appContext, workerParams) {

    override fun createWork(): Single<Result> {
        return downloader.download()
                .andThen(Single.just(Result.success()))
                .onErrorReturn { error: Throwable ->
                    LogUtil.e(TAG, "Error completing audio cue download job", error);
                    // Failure rather than retry means WorkManager does not rerun this request; a
                    // new schedule call must enqueue another.
                    Result.failure(createOutputDataForFailure(error))
                }
    }


    private fun createOutputDataForFailure(error : Throwable): Data {
        val builder = Data.Builder()
        return builder.fromThrowable(error, "audio_cue_download_failure").build()
    }

    private val downloader
        get() = AudioCueDownloadFactory.downloader()

    companion object {
        private val TAG = AudioCueDownloadWorker::class.java.simpleName
    }
}
