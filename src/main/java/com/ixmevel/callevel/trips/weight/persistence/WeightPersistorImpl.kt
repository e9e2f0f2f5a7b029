/*
 * Reads the weight table through SQLDatabase and sums trip calories. Each call is wrapped in a
 * Single or Completable that runs on the io scheduler, so the query runs on subscription rather
 * than on the caller's thread. Every weight read goes through query, which orders rows by date
 * ascending and maps each row with measurementAt.
 */
package com.ixmevel.callevel.trips.weight.persistence

import android.database.Cursor
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.model.WeightMeasurement
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

/**
 * Weight measurements in the "weight" table (weights in kilograms, dates in epoch millis).
 */
class WeightPersistorImpl(private val db: SQLDatabase) : WeightPersistor {

    override fun getWeightHistory(): Single<List<WeightMeasurement>> =
        Single.fromCallable { query(null, null) }.subscribeOn(Schedulers.io())

    /**
     * The last measurement of each day on or after [date], oldest day first.
     */
    override fun getUniqueWeightHistorySinceDate(date: Date): Single<List<WeightMeasurement>> =
        Single.fromCallable {
            // Because query returns rows by date ascending, and groupBy keeps both the key order
            // and the element order, the days come out oldest first and last() is the latest
            // reading of each day. For example, 80.0 at 08:00 and 79.5 at 19:00 on one day give
            // 79.5.
            query("${WeightTable.COLUMN_DATE} >= ?", arrayOf(date.time.toString()))
                .groupBy { dayOf(it.getDate()) }
                .map { (_, measurements) -> measurements.last() }
        }.subscribeOn(Schedulers.io())

    override fun getUnsyncedWeightHistory(): Single<List<WeightMeasurement>> =
        Single.fromCallable { query("${WeightTable.COLUMN_IS_SYNCED} = ?", arrayOf("0")) }
            .subscribeOn(Schedulers.io())

    override fun getTotalCaloriesAfterDate(date: Date): Single<Double> =
        Single.fromCallable {
            // The filter is strictly after the date, unlike the >= used for weights. SUM over no
            // matching rows returns NULL, which is why 0.0 is returned in that case.
            db.rawQuery("SELECT SUM(calories) FROM trips WHERE start_date > ?", arrayOf(date.time.toString())).use {
                if (it.moveToFirst() && !it.isNull(0)) it.getDouble(0) else 0.0
            }
        }.subscribeOn(Schedulers.io())

    override fun deleteWeights(): Completable =
        Completable.fromAction { db.delete(WeightTable.TABLE_NAME, null, null) }.subscribeOn(Schedulers.io())

    /**
     * use closes the cursor even when mapping a row throws.
     */
    private fun query(selection: String?, selectionArgs: Array<String>?): List<WeightMeasurement> =
        db.query(WeightTable.TABLE_NAME, null, selection, selectionArgs, null, null, "${WeightTable.COLUMN_DATE} ASC").use { cursor ->
            val measurements = ArrayList<WeightMeasurement>()
            // moveToNext starts from before the first row, so an empty result gives an empty list.
            while (cursor.moveToNext()) {
                measurements.add(measurementAt(cursor))
            }
            measurements
        }

    private fun measurementAt(cursor: Cursor): WeightMeasurement {
        val measurement = WeightMeasurement()
        measurement.setWeight(Weight(cursor.getDouble(cursor.getColumnIndexOrThrow(WeightTable.COLUMN_WEIGHT)), Weight.WeightUnits.KILOGRAMS))
        measurement.setDate(Date(cursor.getLong(cursor.getColumnIndexOrThrow(WeightTable.COLUMN_DATE))))
        val lastUpdatedIndex = cursor.getColumnIndexOrThrow(WeightTable.COLUMN_LAST_UPDATED)
        // last_updated may be NULL; the measurement's lastUpdated is then left unset.
        if (!cursor.isNull(lastUpdatedIndex)) {
            measurement.setLastUpdated(Date(cursor.getLong(lastUpdatedIndex)))
        }
        // The synced flag is stored as an integer, and any non-zero value counts as synced.
        measurement.setIsSynced(cursor.getInt(cursor.getColumnIndexOrThrow(WeightTable.COLUMN_IS_SYNCED)) != 0)
        return measurement
    }

    private fun dayOf(date: Date): Long {
        // Calendar.getInstance uses the device's default time zone, so readings are grouped by
        // local calendar day.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
