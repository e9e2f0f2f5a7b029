/*
 * Each call builds a one-time request for the download worker that waits for a network connection,
 * then enqueues it through the work manager wrapper under a fixed unique name.
 */
package com.ixmevel.callevel.audiocue.download

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import com.ixmevel.callevel.core.util.workmanager.WorkManagerType

class AudioCueDownloadSchedulerImpl(
    private val workManager: WorkManagerType
) : AudioCueDownloadScheduler {


    override fun scheduleDownload() {
        enqueueUniqueWork(buildOneTimeRequest())
    }

    private fun buildOneTimeRequest() : OneTimeWorkRequest {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        return OneTimeWorkRequest.Builder(AudioCueDownloadWorker::class.java)
            .setConstraints(constraints)
            .build()
    }

    private fun enqueueUniqueWork(workRequest : OneTimeWorkRequest) {
        // Under WorkManager's KEEP policy, a request is dropped when unfinished work with this
        // name already exists, so no second download is added.
        workManager.enqueueUniqueWork("audio_cue_download",  ExistingWorkPolicy.KEEP, workRequest)
    }
}
