/*
 * Declares the operations the sync code uses on Health Connect: checking availability and
 * permissions, keeping the connection switch, and building settings intents and the permission
 * request contract. It also reads sessions with their totals and heart rate, and writes a trip as
 * a session. The calls that query Health Connect are suspend functions; isConnected and
 * setConnectionState are not.
 */
package com.ixmevel.callevel.healthconnect.healthConnect

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.records.ExerciseSessionRecord
import com.ixmevel.callevel.healthconnect.repository.sync.HealthConnectTripMetaData
import com.ixmevel.callevel.trips.model.Trip
import java.time.Instant

/**
 * The app's link to Health Connect: availability, permissions, the connection switch, and reading
 * and writing exercise sessions.
 */
interface HealthConnectProvider {
    fun checkAvailability(): HealthConnectAvailability
    suspend fun checkAndUpdateConnectionStatus(): Boolean
    suspend fun hasAllPermissions(permissions: Set<String>): Boolean
    fun hasBackgroundReadFeature(): Boolean
    suspend fun hasBackgroundReadFeaturePermissionGranted(): Boolean
    suspend fun revokeAllPermissions()
    fun getHealthConnectPermissionsSettingsIntent(): Intent
    fun isConnected(): Boolean
    fun getHealthConnectSettingsIntent(): Intent
    /**
     * Takes the permission strings to request and yields a set of permission strings, the same
     * kind of sets HealthConnectPermissionsProviderImpl builds.
     */
    fun requestPermissionsActivityContract(): ActivityResultContract<Set<String>, Set<String>>
    fun setConnectionState(isConnected: Boolean)
    suspend fun readExerciseSessions(start: Instant, end: Instant): List<ExerciseSessionRecord>
    suspend fun buildHealthConnectMetaData(session: ExerciseSessionRecord): HealthConnectTripMetaData
    suspend fun writeExerciseSession(trip: Trip)
    /**
     * Returns pairs in the shape of HealthConnectTrip.heartRates, which toRkTrip reads as (epoch
     * milliseconds, beats per minute).
     */
    suspend fun fetchHeartRateSamples(session: ExerciseSessionRecord): List<Pair<Long, Long>>
}
