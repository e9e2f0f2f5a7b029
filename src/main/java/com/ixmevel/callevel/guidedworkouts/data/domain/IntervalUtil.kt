/*
 * Converts between a trip's flat list of recorded splits and history grouped by the planned guided
 * workout's interval sets. Splits are matched by index to the plan, flattened in position order
 * with each set repeated for its repetitions. Results are built up in two maps, keyed by planned
 * set uuid and planned interval uuid, that hold the latest immutable copies. Splits past the end
 * of the plan go into one extra set, and the reverse conversion walks sets, repetitions and
 * intervals in the same order, so a round trip keeps the split order.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.content.Context
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsHistoricalSplit
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.trips.model.Split
import io.reactivex.Maybe
import java.util.UUID

object IntervalUtil {
    /**
     * This is reached only when there are more splits than planned intervals, so the sublist here
     * is never empty.
     */
    private fun getHistoricalIntervalSetForExtraSplits(
        tripUuid: String,
        splitSubList: List<Split>,
        intervalSetPosition: Int
    ): HistoricalIntervalSet {
        // Holds every split recorded beyond the planned intervals. Each split gets its own
        // repetition, counted from 1, and keeps its time for a time split, otherwise its distance.
        var historicalInterval = HistoricalInterval(
            UUID.randomUUID().toString(),
            "",
            1,
            "",
            IntervalType.Extra,
            Target(0.0, TargetValueUnit.Meters, TargetDisplayUnit.Kilometers),
            LevelOfEffort(LevelOfEffortType.Description, "", null, null, null, null),
            listOf()
        )

        // Each pass copies the interval with one more split and overwrites the target, so the
        // target ends as the last extra split's distance. For example, extra splits of 400, 800
        // and 1000 m give repetitions 1 to 3 and a 1000 m target.
        splitSubList.forEachIndexed { index, it ->
            historicalInterval = historicalInterval.copy(
                target = Target(
                    it.distance,
                    TargetValueUnit.Meters,
                    TargetDisplayUnit.Kilometers
                ),
                historicalSplits = historicalInterval.historicalSplits.toMutableList().also { list ->
                    list.add(
                        HistoricalIntervalSplit(
                            UUID.randomUUID().toString(),
                            index + 1,
                            it.averagePace,
                            it.elevation,
                            if (it.isTimeSplit()) {
                                it.time
                            } else {
                                it.distance
                            }
                        )
                    )
                }
            )
        }

        // Repetitions equal the extra split count, so the reverse conversion reads back every
        // repetition stored above.
        return HistoricalIntervalSet(
            UUID.randomUUID().toString(),
            tripUuid,
            "",
            "",
            splitSubList.size,
            intervalSetPosition,
            listOf(historicalInterval)
        )
    }

    /**
     * Returns null once the index runs past the recorded splits, so planned intervals the trip
     * never reached still get a historical entry, only without a split.
     */
    private fun getSplitForIndex(splits: List<Split>, index: Int, repetition: Int) =
        if (index < splits.size) {
            val split = splits[index]
            HistoricalIntervalSplit(
                UUID.randomUUID().toString(),
                repetition,
                split.averagePace,
                split.elevation,
                if (split.isTimeSplit()) {
                    split.time
                } else {
                    split.distance
                }
            )
        } else {
            null
        }

    /**
     * Keeps one historical copy per planned interval, keyed by the planned uuid, so the random
     * uuid made on first sight stays the same across repetitions. A later call appends its split,
     * if there is one, to a fresh copy and stores it back. The returned copy is what the set map
     * must hold next.
     */
    private fun getHistoricalInterval(
        historicalIntervalMap: MutableMap<String, HistoricalInterval>,
        interval: GuidedWorkoutsInterval,
        historicalSplit: HistoricalIntervalSplit?
    ): HistoricalInterval {
        return if (historicalIntervalMap[interval.uuid] != null) {
            val historicalInterval = historicalIntervalMap[interval.uuid]!!.copy(
                historicalSplits = historicalIntervalMap[interval.uuid]!!.historicalSplits
                    .toMutableList()
                    .also {
                        historicalSplit?.let { splitNotNull ->
                            it.add(splitNotNull)
                        }
                    }
            )
            historicalIntervalMap[interval.uuid] = historicalInterval
            historicalInterval
        } else {
            val historicalInterval = HistoricalInterval(
                UUID.randomUUID().toString(),
                interval.name,
                interval.position,
                interval.description,
                interval.type,
                interval.target,
                interval.levelOfEffort,
                historicalSplit?.let {
                    listOf(it)
                } ?: listOf()
            )
            historicalIntervalMap[interval.uuid] = historicalInterval
            historicalInterval
        }
    }

    /**
     * Works like getHistoricalInterval but for sets. The name, repetitions, position and tripUuid
     * come from the first call, and later calls only swap in the newest interval copy.
     */
    private fun getHistoricalIntervalSet(
        historicalIntervalSetMap: MutableMap<String, HistoricalIntervalSet>,
        intervalSet: IntervalSet,
        historicalInterval: HistoricalInterval,
        tripUuid: String
    ): HistoricalIntervalSet {
        return if (historicalIntervalSetMap[intervalSet.uuid] != null) {
            val currentHistoricalIntervalList =
                historicalIntervalSetMap[intervalSet.uuid]!!.historicalIntervals.toMutableList()
            val currentPositions = currentHistoricalIntervalList.map { it.uuid }
            // Interval copies are immutable, so the stale version with the same uuid is removed
            // before the new one is added, and each interval is listed once. The list then follows
            // update order rather than position, which is why readers sort by position.
            if (currentPositions.contains(historicalInterval.uuid)) {
                currentHistoricalIntervalList.removeIf {
                    it.uuid == historicalInterval.uuid
                }
            }

            currentHistoricalIntervalList.add(historicalInterval)

            val historicalIntervalSet = historicalIntervalSetMap[intervalSet.uuid]!!.copy(
                historicalIntervals = currentHistoricalIntervalList
            )
            historicalIntervalSetMap[intervalSet.uuid] = historicalIntervalSet
            historicalIntervalSet
        } else {
            val historicalIntervalSet = HistoricalIntervalSet(
                UUID.randomUUID().toString(),
                tripUuid,
                intervalSet.name,
                intervalSet.description,
                intervalSet.repetitions,
                intervalSet.position,
                listOf(historicalInterval)
            )
            historicalIntervalSetMap[intervalSet.uuid] = historicalIntervalSet
            historicalIntervalSet
        }
    }

    /**
     * Walks the plan in the same order as toListOfIntervals, so the running index lines up split i
     * with flattened interval i. Example: set A repeated twice with intervals x and y, then set B
     * with z, gives x, y, x, y, z, and split 2 becomes x's repetition 2.
     */
    private fun getHistoricalSplitsWithoutExtra(
        intervalSets: List<IntervalSet>,
        splits: List<Split>,
        tripUuid: String
    ): List<HistoricalIntervalSet> {
        var index = -1

        val historicalIntervalMap = mutableMapOf<String, HistoricalInterval>()
        val historicalIntervalSetMap = mutableMapOf<String, HistoricalIntervalSet>()

        intervalSets.sortedBy { it.position }
            .forEach { intervalSet ->
                for (repetition in 1..intervalSet.repetitions) {
                    intervalSet.guidedWorkoutsIntervals.sortedBy { it.position }.forEach { interval ->
                        index++
                        val historicalInterval = getHistoricalInterval(
                            historicalIntervalMap,
                            interval,
                            getSplitForIndex(splits, index, repetition)
                        )
                        getHistoricalIntervalSet(
                            historicalIntervalSetMap,
                            intervalSet,
                            historicalInterval,
                            tripUuid
                        )
                    }
                }
            }

        // mutableMapOf keeps insertion order, so sets come out in the position order in which they
        // were first reached.
        return historicalIntervalSetMap.entries.map {
            it.value
        }
    }

    /**
     * The size of the flattened plan picks the case. No sets gives an empty list, a split count up
     * to that size is matched directly, and any surplus is cut off after the first
     * totalNumberOfIntervals splits.
     */
    fun convertSplitsToHistoricalIntervalSets(
        splits: List<Split>,
        tripUuid: String,
        intervalSets: List<IntervalSet>
    ): List<HistoricalIntervalSet> {
        val totalNumberOfIntervals = toListOfIntervals(intervalSets).size

        return when {
            intervalSets.isEmpty() -> {
                listOf()
            }
            splits.size <= totalNumberOfIntervals -> {
                getHistoricalSplitsWithoutExtra(intervalSets, splits, tripUuid)
            }
            else -> {
                // The list is not empty here because the empty case returned first. The loop below
                // finds the largest set position.
                var maxIntervalSetPosition = intervalSets.firstOrNull()?.position
                    ?: error("Error calculating max interval set position.")

                intervalSets.forEach {
                    if (maxIntervalSetPosition < it.position) {
                        maxIntervalSetPosition = it.position
                    }
                }
                // Splits beyond the planned intervals go into an extra set placed after the last one
                maxIntervalSetPosition += 1
                // Example: with five planned intervals and seven splits, splits 0 to 4 fill the
                // plan, and splits 5 and 6 become repetitions 1 and 2 of the extra set at the
                // largest position plus one.
                getHistoricalSplitsWithoutExtra(
                    intervalSets,
                    splits.subList(0, totalNumberOfIntervals),
                    tripUuid
                ).toMutableList().also {
                    it.add(
                        getHistoricalIntervalSetForExtraSplits(
                            tripUuid,
                            splits.subList(totalNumberOfIntervals, splits.size),
                            maxIntervalSetPosition
                        )
                    )
                }
            }
        }
    }

    /**
     * Flattens the plan into the order the workout runs: sets by position, each set's intervals by
     * position, repeated for the set's repetitions. A set with zero repetitions adds nothing.
     */
    fun toListOfIntervals(intervalSets: List<IntervalSet>): List<GuidedWorkoutsInterval> {
        val intervalList = mutableListOf<GuidedWorkoutsInterval>()
        intervalSets.sortedBy { it.position }
            .forEach { intervalSet ->
                repeat(intervalSet.repetitions) {
                    intervalList.addAll(
                        intervalSet.guidedWorkoutsIntervals.sortedBy { interval -> interval.position }
                    )
                }
            }
        return intervalList
    }

    /**
     * If getWorkoutForTrip completes without a value, the result completes empty as well and no
     * conversion runs.
     */
    fun getHistoricalIntervalSets(
        context: Context,
        splits: List<Split>,
        tripUuid: String
    ): Maybe<List<HistoricalIntervalSet>> =
        GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context)
            .getWorkoutForTrip(tripUuid)
            .map { it.content.intervalSet }
            .map {
                convertSplitsToHistoricalIntervalSets(
                    splits = splits,
                    tripUuid = tripUuid,
                    intervalSets = it
                )
            }

    /**
     * For each set by position, each repetition visits the intervals by position and takes the
     * split stored for that repetition. Intervals without such a split are skipped, which rebuilds
     * the recorded order. find returns the first match, so only one split per interval and
     * repetition is read.
     */
    fun convertHistoricalIntervalSetsToSplits(
        historicalIntervalSets: List<HistoricalIntervalSet>
    ): List<Split> {
        return historicalIntervalSets.sortedBy { it.position }.flatMap {
            val sortedHistoricalIntervals = it.historicalIntervals.sortedBy { interval -> interval.position }
            (1..it.repetitions).flatMap { repetition ->
                sortedHistoricalIntervals.mapNotNull { historicalInterval ->
                    historicalInterval.historicalSplits
                        .find { historicalIntervalSplit ->
                            historicalIntervalSplit.repetition == repetition
                        }?.let { historicalIntervalSplit ->
                            GuidedWorkoutsHistoricalSplit(historicalIntervalSplit, historicalInterval)
                        }
                }
            }
        }
    }
}
