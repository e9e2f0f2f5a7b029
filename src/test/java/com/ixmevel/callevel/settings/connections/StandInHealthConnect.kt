package com.ixmevel.callevel.settings.connections

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.aggregate.AggregationResultGroupedByPeriod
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
import kotlin.reflect.KClass

/**
 * Stands in for Health Connect on the device (the platform's health data store, not here): the
 * permissions the user granted the app, and no background reading. Only what the setup screen asks
 * is answered.
 */
class StandInHealthConnect(var granted: Set<String>) : HealthConnectClient {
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
    override suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> = throw UnsupportedOperationException()
    override suspend fun aggregate(request: AggregateRequest): AggregationResult = throw UnsupportedOperationException()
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
