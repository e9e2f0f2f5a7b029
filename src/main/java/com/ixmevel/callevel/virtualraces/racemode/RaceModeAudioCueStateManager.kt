/*
 * Downloads the audio cues for a race, or for one segment of a relay race, and keeps them on disk.
 * fetchAudioCues creates the cue folder and asks the race service for the remote cue info. It then
 * downloads the race zip and any segment zip, moves them into the folder and unzips them there.
 * Each remote trigger is mapped to a local one using the race or segment length, and the result is
 * written as a JSON file. buildAudioCueInfo reads that JSON back, so a fetch must finish first,
 * and needsFetch only checks whether the JSON exists.
 */
package com.ixmevel.callevel.virtualraces.racemode

import android.content.Context
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.util.download.DownloadConfig
import com.ixmevel.callevel.util.download.DownloadManagerFileDownloader
import com.ixmevel.callevel.util.download.FileDownloader
import com.ixmevel.callevel.util.filemanagement.Decompressor
import com.ixmevel.callevel.util.filemanagement.FileManager
import com.ixmevel.callevel.core.util.filemanagement.FileManagerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalAudioInfo
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteAudioInfo
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.service.VirtualRaceService
import com.ixmevel.callevel.virtualraces.service.VirtualRaceServiceImpl
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Plays the fetcher, builder and file manager roles in one object, sharing one folder layout: the
 * path fileManager gives for race_cues/<raceUUID>, plus /<segment id> when a segment is given.
 */
class RaceModeAudioCueStateManager(
    private val virtualRaceService: VirtualRaceService,
    private val eventProvider: VirtualEventProvider,
    private val fileDownloader: FileDownloader,
    private val fileManager: FileManager,
    private val decompressor: Decompressor,
    private val jsonSerializer: JsonSerializer
) : RaceModeAudioCueFetcher, RaceModeAudioCueBuilder, RaceModeAudioCueFileManager {

    private fun convertRemoteRaceAudioInfoToLocalRaceAudioInfo(
        remoteRaceAudioInfo: RemoteRaceAudioInfo,
        raceUUID: String,
        segmentUUID: String?
    ): Single<LocalRaceAudioInfo> {
        // Steps run in order: the zips are downloaded, then unzipped together into the folder with
        // each zip deleted afterwards, then the race length is looked up. The folder here is keyed
        // by the segment info's activityUUID, while the length lookup uses the segmentUUID
        // argument. Any failed download, rename, unzip or lookup errors the whole Single.
        return downloadRaceAndSegment(remoteRaceAudioInfo, raceUUID)
            .flatMapCompletable { unzipAudioFiles(it, getAudioCuesFolderForRace(raceUUID, remoteRaceAudioInfo.segmentAudioInfo?.activityUUID)) }
            .andThen(getRaceLengthMeters(raceUUID, segmentUUID))
            .map { createLocalRaceAudioInfo(remoteRaceAudioInfo, raceUUID, it) }
            // Do some state assertion stuff to make sure the files exist
            .doOnSuccess { performFileChecks(it) }
    }

    private fun createLocalRaceAudioInfo(
        remoteRaceAudioInfo: RemoteRaceAudioInfo,
        raceUUID: String,
        raceLength: Long
    ): LocalRaceAudioInfo {
        val audioCuesFolder = getAudioCuesFolderForRace(raceUUID, remoteRaceAudioInfo.segmentAudioInfo?.activityUUID)
        // Race and segment triggers are mapped with the same folder and length. The race-level
        // LocalAudioInfo is tagged with raceUUID and the segment one with its activityUUID.
        val localAudioInfoTriggers = remoteRaceAudioInfo.remoteAudioInfo.triggers.map { it.mapToLocalTrigger(audioCuesFolder, raceLength) }
        val segmentLocalAudioInfo = remoteRaceAudioInfo.segmentAudioInfo
            ?.let { createLocalSegmentAudioInfo(it, audioCuesFolder, raceLength) }
        val localAudioInfo = LocalAudioInfo(localAudioInfoTriggers, raceUUID)
        return LocalRaceAudioInfo(localAudioInfo, segmentLocalAudioInfo)
    }

    private fun createLocalSegmentAudioInfo(
        remoteAudioInfo: RemoteAudioInfo,
        audioCuesFolder: String,
        raceLength: Long
    ): LocalAudioInfo {
        val triggers = remoteAudioInfo.triggers.map {
            it.mapToLocalTrigger(audioCuesFolder, raceLength)
        }

        return LocalAudioInfo(triggers, remoteAudioInfo.activityUUID)
    }

    private fun downloadRaceAndSegment(
        remoteRaceAudioInfo: RemoteRaceAudioInfo,
        raceUUID: String
    ): Single<List<String>> {
        val segmentAudioInfo = remoteRaceAudioInfo.segmentAudioInfo
        val audioCuesFolder = getAudioCuesFolderForRace(raceUUID, segmentAudioInfo?.activityUUID)
        val raceZipNamePath = "$audioCuesFolder/$raceUUID.zip"
        val raceDownloadConfig = DownloadConfig(
            fileName = "race-audio-$raceUUID.zip",
            remoteUrl = remoteRaceAudioInfo.remoteAudioInfo.activityZipUrl
        )

        // Progress events are dropped. Only Success results pass, and their result is cast to the
        // downloaded file's path.
        val raceDownloadObservable = fileDownloader.downloadFile(raceDownloadConfig)
            .ofType(ProgressOrResult.Success::class.java)
            .map { it.result as String }
            .map {
                // The download is moved to <folder>/<raceUUID>.zip. If the rename fails, the
                // downloaded file is deleted and the thrown exception errors the stream.
                if (fileManager.rename(it, raceZipNamePath)) {
                    raceZipNamePath
                } else {
                    // Delete the file since we couldn't move it
                    fileManager.deleteFile(it)
                    throw Exception("Could not move $it to $raceZipNamePath")
                }
            }

        return if (segmentAudioInfo != null) {
            val segmentDownloadConfig = DownloadConfig(
                fileName = "segment-audio-${segmentAudioInfo.activityUUID}.zip",
                remoteUrl = segmentAudioInfo.activityZipUrl
            )

            val segmentZipNamePath = "$audioCuesFolder/${segmentAudioInfo.activityUUID}.zip"

            val segmentDownloadObservable = fileDownloader.downloadFile(segmentDownloadConfig)
                .ofType(ProgressOrResult.Success::class.java)
                .map { it.result as String }
                .map {
                    if (fileManager.rename(it, segmentZipNamePath)) {
                        segmentZipNamePath
                    } else {
                        // Delete the file since we couldn't move it
                        fileManager.deleteFile(it)
                        throw Exception("Could not move $it to $segmentZipNamePath")
                    }
                }
            // mergeWith subscribes to both downloads at once, so toList gets the two zip paths in
            // completion order, not race first. Unzipping treats every path the same, so that
            // order does not matter.
            raceDownloadObservable
                .mergeWith(segmentDownloadObservable)
                .subscribeOn(Schedulers.io())
                .toList()
        } else {
            // Without segment info the list holds only the race zip path.
            raceDownloadObservable
                .subscribeOn(Schedulers.io())
                .toList()
        }
    }

    /**
     * For race r1 and segment s1 this resolves race_cues/r1/s1. With a null segment it resolves
     * race_cues/r1, which is the parent of every segment folder of that race.
     */
    private fun getAudioCuesFolderForRace(raceUUID: String, segmentUUID: String?) =
        fileManager.getPathForFilename("${FOLDER_NAME}/${raceUUID}${segmentUUID?.let { "/$it" }.orEmpty()}")

    private fun getLocalAudioJsonFile(
        raceUUID: String,
        segmentUUID: String?
    ) = getAudioCuesFolderForRace(raceUUID, segmentUUID)
        .let {
            // Race r1 with segment s1 gives <folder>/race_audio_info_s1.json, and with no segment
            // it gives <folder>/race_audio_info.json. The segment id therefore appears in both the
            // folder and the file name.
            StringBuilder()
                .append(it)
                .append("/")
                .append("race_audio_info")
                .apply {
                    if (segmentUUID != null) {
                        append("_$segmentUUID")
                    }
                }
                .append(".json")
                .toString()
        }

    /**
     * Race trigger paths come first, then segment trigger paths. When there is no segment info,
     * nothing is added.
     */
    private fun getPathsForAllTriggers(info: LocalRaceAudioInfo) = info.localAudioInfo.triggers.map {
        it.audioUri
    } + info.segmentAudioInfo?.triggers?.map { it.audioUri }.orEmpty()

    /**
     * Waits for the first registeredEvents emission that contains an event with this race. If the
     * stream ends without one, firstOrError errors with NoSuchElementException.
     */
    private fun getRaceLengthMeters(raceUUID: String, segmentUUID: String?) =
        eventProvider.registeredEvents
        .subscribeOn(Schedulers.io())
        .filter { it.races.any { it.uuid == raceUUID } }
        .firstOrError()
        .map { it.races.first { it.uuid == raceUUID } }
        .map {
            if (it is RelayVirtualRace) {
                // For a relay race the length is the matching segment's distance. If no segment
                // matches, including when segmentUUID is null, first throws and the Single errors.
                it.segments.first { it.segmentUUID == segmentUUID }.distanceMeters
            } else {
                it.distanceMeters
            }
        }

    /**
     * Missing files are only logged, so the fetch still succeeds.
     */
    private fun performFileChecks(info: LocalRaceAudioInfo) {
        getPathsForAllTriggers(info)
            .forEach {
                if (fileManager.fileExists(it)) {
                    LogUtil.d(TAG, "$it exists")
                } else {
                    LogUtil.e(TAG, "$it does not exist")
                }
            }
    }

    /**
     * This runs as the last step of fetchAudioCues, so the JSON that needsFetch looks for appears
     * only after the downloads, unzip and mapping have succeeded.
     */
    private fun storeLocalRaceAudioInfoToJson(
        localRaceAudioInfo: LocalRaceAudioInfo,
        raceUUID: String,
        segmentUUID: String?
    ) =
        getLocalAudioJsonFile(raceUUID, segmentUUID)
            .let { jsonSerializer.serializeToJsonFile(localRaceAudioInfo, it).subscribeOn(Schedulers.io()) }

    // Decompress expects a trailing slash
    private fun unzipAudioFiles(zipFileNames: List<String>, folder: String) =
        zipFileNames.map { decompressor.decompress(it, "$folder/", deleteZip = true) }
            .let { Completable.merge(it).subscribeOn(Schedulers.io()) }

    override fun buildAudioCueInfo(
        raceUUID: String,
        segmentUUID: String?
    ): Single<LocalRaceAudioInfo> {
        // The path is computed when this method is called. Reading happens on the io scheduler at
        // subscribe time, and anything deSerializeFromJsonFile throws becomes the Single's error.
        return Single.just(getLocalAudioJsonFile(raceUUID, segmentUUID))
            .map { fileName -> jsonSerializer.deSerializeFromJsonFile(fileName) }
            .subscribeOn(Schedulers.io())
    }

    override fun deleteAllFiles(): Completable {
        return Completable.fromAction {
            // Removes the whole race_cues root, covering every race and segment.
            fileManager.deleteFile(fileManager.getPathForFilename(FOLDER_NAME))
        }
    }

    override fun deleteFiles(raceUUID: String, segmentUUID: String?): Completable {
        return Completable.fromAction {
            // With a null segmentUUID this deletes the race folder, segment subfolders included.
            // Nothing is deleted until subscribe, and the work runs on the subscriber's thread.
            fileManager.deleteFile(getAudioCuesFolderForRace(raceUUID, segmentUUID))
        }
    }

    /**
     * Each subscribe repeats every step: directory, service call, downloads, unzip and JSON write.
     */
    override fun fetchAudioCues(
        raceUUID: String,
        segmentUUID: String?,
        locale: Locale
    ): Completable {
        // The directory is created on each subscribe, on the io scheduler. The result is
        // discarded.
        return Single.fromCallable { fileManager.makeDirectory(getAudioCuesFolderForRace(raceUUID, segmentUUID)) }
            .flatMap { virtualRaceService.getRaceModeAudioInfo(raceUUID, segmentUUID, locale) }
            .subscribeOn(Schedulers.io())
            .flatMap {
                // This runs after the service call returns. The downloads, unzip and length lookup
                // inside it subscribe on the io scheduler themselves.
                convertRemoteRaceAudioInfoToLocalRaceAudioInfo(
                    it,
                    raceUUID,
                    segmentUUID
                )
            }
            .flatMapCompletable { storeLocalRaceAudioInfoToJson(it, raceUUID, segmentUUID) }
    }

    override fun needsFetch(
        raceUUID: String,
        segmentUUID: String?
    ): Boolean {
        // Runs synchronously on the caller's thread. Only the JSON's presence counts, not whether
        // the audio files exist.
        return !fileManager.fileExists(getLocalAudioJsonFile(raceUUID, segmentUUID))
    }

    companion object {
        private const val TAG = "RaceModeAudioCueStateManager"
        private const val FOLDER_NAME = "race_cues"

        /**
         * Wires the app's race service, event provider, file manager, download-manager-based
         * downloader, decompressor and a GsonWrapper serializer into a new instance.
         */
        @JvmStatic
        fun newInstance(context: Context): RaceModeAudioCueStateManager {
            val virtualRaceService = VirtualRaceServiceImpl.newInstance(context)
            val provider = VirtualRaceFactory.provider(context)
            val fileManager = FileManagerFactory.getInstance(context)
            val fileDownloader = DownloadManagerFileDownloader.newInstance(context)
            val decompressor = FileManagerFactory.getDecompressor()
            val jsonSerializer = GsonWrapper()

            return RaceModeAudioCueStateManager(
                virtualRaceService,
                provider,
                fileDownloader,
                fileManager,
                decompressor,
                jsonSerializer
            )
        }
    }
}
