package com.ixmevel.callevel.runrank

import androidx.annotation.StringRes
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runrank.RunRankGraphFragment.GraphTypeEnum
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint

/**
 * The filters and trips of the run rank screen.
 */
sealed class RunRankUiState {
    object Loading : RunRankUiState()

    /**
     * A Go user's trips in the chosen time frame, with the moving average of their paces.
     */
    data class FilterOptionsLoaded(
        val selectedTimeFrame: TimeFrameFilterEnum,
        val currentTrips: List<Trip>,
        val movingAverage: List<Double>
    ) : RunRankUiState() {
        val trips: List<Trip> get() = currentTrips
        val trendLineData: List<Double> get() = movingAverage
    }

    /**
     * Without Go: the first trips of the lifetime list only.
     */
    data class NoGoUserState(val filteredTripsList: List<Trip>) : RunRankUiState()
}

/**
 * The list under the graph, in rank mode or compare mode.
 */
sealed class RunRankListUiState {
    object Loading : RunRankListUiState()

    data class Rank(
        val hasGoAccess: Boolean,
        val tripsToShow: List<Trip>,
        val selectionModeIndex: Int,
        val graphIndex: Int
    ) : RunRankListUiState()

    data class Compare(
        val hasGoAccess: Boolean,
        val tripsToShow: List<Trip>,
        val comparisonDefaultIndex: Int,
        val comparisonSecondaryIndex: Int
    ) : RunRankListUiState()
}

/**
 * The compare graphs: the points of the chosen trip and of the trip it is compared with.
 */
data class ComparisonGraphUIState(
    val trips: List<Trip>,
    val tripPoints: List<TripPoint>,
    val comparisonTripPoints: List<TripPoint>,
    val useMetric: Boolean
) {
    val primaryTripPoints: List<TripPoint> get() = tripPoints
    val secondaryTripPoints: List<TripPoint> get() = comparisonTripPoints
    val isMetric: Boolean get() = useMetric
}

/**
 * The record filter: activity type and record type.
 */
data class RecordFiltersUiState(
    val activityType: ActivityType,
    val selectedRecordType: RecordTypes,
    val selectedRecordIndex: Int,
    val useMetric: Boolean
)

/**
 * The two tabs of the screen; their order is the tab order.
 */
enum class RunRankTab {
    RANK,
    COMPARE
}

@StringRes
fun RunRankTab.getTitleRes(): Int = when (this) {
    RunRankTab.RANK -> R.string.runrank_tab_rank
    RunRankTab.COMPARE -> R.string.runrank_tab_compare
}

/**
 * Rank shows where each trip stands; the compare modes show one trip, or two trips side by side.
 */
enum class ToggleMode {
    RANK,
    COMPARE_SINGLE_TRIP,
    COMPARE_DOUBLE_TRIP
}

@StringRes
fun GraphTypeEnum.asStringRes(): Int = when (this) {
    GraphTypeEnum.PACE -> R.string.runrank_pace
    GraphTypeEnum.ELEVATION -> R.string.runrank_elevation
    GraphTypeEnum.RANK -> R.string.runrank_tab_rank
}

/**
 * What the view model tells the screen about the rank graph.
 */
sealed class ActivityComparisonEvent {
    sealed class ViewModel : ActivityComparisonEvent() {
        object RankGraphNonGoUser : ViewModel()
        data class RankGraphDataLoaded(val trips: List<Trip>, val currentTrip: Trip?) : ViewModel()
    }
}
