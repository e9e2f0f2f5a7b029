package com.ixmevel.callevel.trips.weight.persistence

import com.ixmevel.callevel.model.WeightMeasurement
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

/**
 * Stored weight measurements of the user (the app hands TripsModule its implementation).
 */
interface WeightPersistor {
    fun getWeightHistory(): Single<List<WeightMeasurement>>

    /**
     * Measurements since the date, one per day.
     */
    fun getUniqueWeightHistorySinceDate(date: Date): Single<List<WeightMeasurement>>

    /**
     * Measurements not yet pushed to the web.
     */
    fun getUnsyncedWeightHistory(): Single<List<WeightMeasurement>>

    /**
     * Calories of the trips since the date.
     */
    fun getTotalCaloriesAfterDate(date: Date): Single<Double>

    fun deleteWeights(): Completable
}
