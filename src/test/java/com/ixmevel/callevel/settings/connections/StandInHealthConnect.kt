package com.ixmevel.callevel.settings.connections

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.aggregate.AggregationResultGroupedByPeriod
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ChangesResponse
import androidx.health.connect.client.response.InsertRecordsResponse
import androidx.health.connect.client.response.ReadRecordResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Instant
import kotlin.reflect.KClass

/**
 * Stands in for Health Connect on the device (the platform's health data store, not here): the
 * permissions the user granted the app, the records other apps keep there ([records], read by type
 * and time range), no aggregates and no background reading. Only what the setup screen and the
 * workouts sync ask is answered.
 */
class StandInHealthConnect(var granted: Set<String>) : HealthConnectClient {
    val records = mutableListOf<Record>()

    override val permissionController: PermissionController = object : PermissionController {
        override suspend fun getGrantedPermissions(): Set<String> = granted
        override suspend fun revokeAllPermissions() {
            granted = emptySet()
        }
    }

    override val features: HealthConnectFeatures = object : HealthConnectFeatures {
        override fun getFeatureStatus(feature: Int): Int = HealthConnectFeatures.FEATURE_STATUS_UNAVAILABLE
    }

    override suspend fun insertRecords(records: List<Record>): InsertRecordsResponse = throw UnsupportedOperationException()
    override suspend fun updateRecords(records: List<Record>) = throw UnsupportedOperationException()
    override suspend fun deleteRecords(recordType: KClass<out Record>, recordIdsList: List<String>, clientRecordIdsList: List<String>) =
        throw UnsupportedOperationException()
    override suspend fun deleteRecords(recordType: KClass<out Record>, timeRangeFilter: TimeRangeFilter) = throw UnsupportedOperationException()
    override suspend fun <T : Record> readRecord(recordType: KClass<T>, recordId: String): ReadRecordResponse<T> = throw UnsupportedOperationException()
    override suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> {
        val from = request.timeRangeFilter.startTime
        val to = request.timeRangeFilter.endTime
        val found = records.filter { request.recordType.isInstance(it) }
            .filter { record -> span(record).let { (start, end) -> (from == null || end > from) && (to == null || start < to) } }
        // Health Connect's answers are made by its client only (the constructors are the library's).
        @Suppress("UNCHECKED_CAST")
        return ReadRecordsResponse::class.java.getDeclaredConstructor(List::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(found, null) as ReadRecordsResponse<T>
    }
    /** When a kept record starts and ends. */
    private fun span(record: Record): Pair<Instant, Instant> = when (record) {
        is ExerciseSessionRecord -> record.startTime to record.endTime
        is DistanceRecord -> record.startTime to record.endTime
        is ActiveCaloriesBurnedRecord -> record.startTime to record.endTime
        is HeartRateRecord -> record.startTime to record.endTime
        else -> throw UnsupportedOperationException(record.toString())
    }
    override suspend fun aggregate(request: AggregateRequest): AggregationResult =
        AggregationResult::class.java.getDeclaredConstructor(Map::class.java, Map::class.java, Set::class.java)
            .apply { isAccessible = true }.newInstance(emptyMap<String, Long>(), emptyMap<String, Double>(), emptySet<Any>())
    override suspend fun aggregateGroupByDuration(request: AggregateGroupByDurationRequest): List<AggregationResultGroupedByDuration> =
        throw UnsupportedOperationException()
    override suspend fun aggregateGroupByPeriod(request: AggregateGroupByPeriodRequest): List<AggregationResultGroupedByPeriod> =
        throw UnsupportedOperationException()
    override suspend fun getChangesToken(request: ChangesTokenRequest): String = throw UnsupportedOperationException()
    override suspend fun getChanges(changesToken: String): ChangesResponse = throw UnsupportedOperationException()
}

/** Health Connect is present on the device exactly when a test put a stand-in in [client]. */
@Implements(className = "androidx.health.connect.client.HealthConnectClient\$Companion", isInAndroidSdk = false)
class ShadowHealthConnectClientCompanion {
    companion object {
        @JvmStatic
        var client: HealthConnectClient? = null
    }

    @Implementation
    fun getSdkStatus(context: Context, providerPackageName: String): Int =
        if (client != null) HealthConnectClient.SDK_AVAILABLE else HealthConnectClient.SDK_UNAVAILABLE

    @Implementation
    fun getOrCreate(context: Context, providerPackageName: String): HealthConnectClient =
        client ?: throw IllegalStateException("Health Connect is not available")
}
