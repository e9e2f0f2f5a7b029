/*
 * Describes an audio cue downloader: one download call plus a stream of the phase an active
 * download is in.
 */
package com.ixmevel.callevel.audiocue.download

import io.reactivex.Completable
import io.reactivex.Flowable

interface AudioCueDownloader {
    /**
     * Emits download phases: Downloading with progress, Decompressing, Completed, or Idle.
     */
    val activeDownloadState: Flowable<ActiveDownloadState>
    fun download() : Completable

    sealed class ActiveDownloadState {
        /**
         * Only this phase carries data; the other phases are singleton objects.
         */
        data class Downloading(val progress: Int) : ActiveDownloadState()
        object Decompressing : ActiveDownloadState()
        object Completed : ActiveDownloadState()
        object Idle : ActiveDownloadState()
    }
}
