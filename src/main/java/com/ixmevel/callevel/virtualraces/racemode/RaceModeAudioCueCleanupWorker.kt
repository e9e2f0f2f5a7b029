package com.ixmevel.callevel.virtualraces.racemode

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * A worker that deletes the downloaded race mode audio cues for the race and segment pairs
 * passed in as input data. Pairs whose audio cues still need to be fetched are skipped.
 * Each pair should be provided in the form of:
 *
 * [race1],[segment1]
 * [race2],[segment2]
 * [race3],
 * [race4],[segment4]
 * ...
 */
class RaceModeAudioCueCleanupWorker(
    private val context: Context,
    private val workerParams: WorkerParameters
) : Worker(context, workerParams) {
    /**
     * "race,segment" gives (race, segment) and "race," gives (race, null), since an empty last
     * part becomes null. A missing "input_data" array gives an empty list.
     */
    private fun buildRaceAndSegmentPairs(): List<Pair<String, String?>> {
        val inputData = workerParams.inputData.getStringArray("input_data")
        return inputData?.map { it.trim() }
            ?.map { it.split(",") }
            ?.map { it.first() to it.last().ifEmpty { null } }
            ?: emptyList()
    }

    override fun doWork(): Result {
        val stateManager = RaceModeAudioCueStateManager.newInstance(context)
        val racePairs = buildRaceAndSegmentPairs()
        LogUtil.d(TAG, "Received cleanup request of race segment pairs: $racePairs")

        val racePairsToClear = racePairs.filter { !stateManager.needsFetch(it.first, it.second) }

        if (racePairsToClear.isEmpty()) {
            LogUtil.d(TAG, "No files to delete")
        } else {
            // Merge subscribes to every deletion at once, and the first error ends it. The
            // trampoline schedulers keep the work on the worker's thread.
            Completable.merge(racePairsToClear.map { stateManager.deleteFiles(it.first, it.second) })
                .doOnSubscribe { LogUtil.d(TAG, "Beginning cleanup of race segment pairs: $racePairsToClear") }
                .subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.trampoline())
                .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error deleting unused race mode files"))
        }

        // Deletion errors are only logged, so this always reports success.
        return Result.success()
    }

    companion object {
        private const val TAG = "RaceModeAudioCueCleanupWorker"
    }
}
