/*
 * Connects the app's trips and settings to the Health Connect client. It reports SDK availability,
 * checks and revokes permissions, reads exercise sessions with their metrics and heart-rate
 * samples, and writes a finished trip as a batch of records. Every client call goes through
 * getHealthConnectClientWrapper, which re-reads the SDK status each time, so an unavailable
 * provider gives a null client. A single boolean under the "healthConnect" key in UserSettings
 * holds the connected flag, and writeExerciseSession refreshes it through
 * checkAndUpdateConnectionStatus before building records. readExerciseSessions,
 * buildHealthConnectMetaData and writeExerciseSession log failures by type and rethrow them, while
 * the permission checks turn them into false.
 */
package com.ixmevel.callevel.healthconnect.healthConnect

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.RemoteException
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.healthconnect.repository.mapper.DeviceTypeMapper
import com.ixmevel.callevel.healthconnect.repository.mapper.extensions.toHealthConnectExerciseSession
import com.ixmevel.callevel.healthconnect.repository.sync.HealthConnectTripMetaData
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.RKTripHeartRateData
import com.ixmevel.callevel.trips.model.Trip
import java.io.IOException
import java.time.Instant
import java.time.ZoneOffset
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Store link to the provider's onboarding page, used only by getHealthConnectSettingsIntent.
 */
private const val URI_STRING =
    "market://details?id=com.google.android.apps.healthdata&url=healthconnect%3A%2F%2Fonboarding"
/**
 * Package of the provider app, sent as the callerId extra of the store intent.
 */
private const val PROVIDER_PACKAGE_NAME = "com.google.android.apps.healthdata"
/**
 * This deviceApp value marks the device as a watch in getDeviceFromString and allows a trip to be
 * written in shouldWriteToHealthConnect.
 */
private const val INTERNAL_DEVICE_APP_NAME = "Callevel Wear OS"
/**
 * Any deviceApp starting with this prefix may also be written; the match is case-sensitive.
 */
private const val PAID_DEVICE_APP_PREFIX = "paid"

/**
 * Concrete implementation of [HealthConnectProvider] that uses the [HealthConnectClient]
 * and [PermissionController] to manage Health Connect functionality.
 *
 * Provides methods for interacting with Health Connect API, with error handling.
 * Use [newInstance] to create instances.
 */
class HealthConnectProviderImpl(
    private val context: Context,
    private val userSettings: UserSettings,
    private val healthConnectClient: HealthConnectClient? = null
) : HealthConnectProvider {

    /**
     * Keeps only samples inside the session and wraps them in one HeartRateRecord that shares the
     * session's metadata and offset. It returns null when no sample remains, so the caller drops
     * the record instead of inserting an empty series.
     */
    private fun buildHeartRateSeries(
        startTime: Instant,
        endTime: Instant,
        metadata: Metadata,
        utcOffset: ZoneOffset,
        heartRateData: List<RKTripHeartRateData>
    ): HeartRateRecord? {
        // Both bounds are inclusive. Example: for a session from 10:00 to 10:30, a sample at
        // 10:30:00 is kept and one at 10:30:01 is dropped. The heart rate is converted to Long for
        // Sample.
        val samples = heartRateData.mapNotNull { entry ->
            val timestamp = Date(entry.absoluteTimeIntervalMs).toInstant()
            timestamp.takeIf { !it.isBefore(startTime) && !it.isAfter(endTime) }
                ?.let { HeartRateRecord.Sample(it, entry.heartRate.toLong()) }
        }

        if (samples.isEmpty()) {
            logD("Skipping HeartRateRecord because all samples fall outside the session interval")
            return null
        }

        return HeartRateRecord(
            startTime = startTime,
            startZoneOffset = utcOffset,
            endTime = endTime,
            endZoneOffset = utcOffset,
            samples = samples,
            metadata = metadata
        )
    }

    /**
     * Reads a comma-separated device description. Field 0 is the manufacturer, field 4 is the
     * model, and the other fields are ignored. Example: "A,b,c,d,E" gives manufacturer "A" and
     * model "E". Parts are not trimmed, so spaces after commas stay in the values. A blank string
     * gives null without logging, and fewer than five fields is logged and gives null.
     */
    private fun getDeviceFromString(deviceString: String, deviceApp: String?): Device? {
        if (deviceString.isBlank()) {
            return null
        }
        val deviceInfoParts = deviceString.split(",")
        return if (deviceInfoParts.size >= 5) {
            val manufacturer = deviceInfoParts[0]
            val model = deviceInfoParts[4]
            // The device type depends only on deviceApp, never on the parsed string. The internal
            // watch app maps to a watch, and anything else, including null, maps to a phone.
            val type = if (deviceApp == INTERNAL_DEVICE_APP_NAME) {
                Device.TYPE_WATCH
            } else {
                Device.TYPE_PHONE
            }
            Device(type = type, manufacturer = manufacturer, model = model)
        } else {
            logE("Invalid device string format: $deviceString")
            null
        }
    }

    /**
     * Builds record metadata with the trip UUID as clientRecordId. A null, empty or unparsable
     * device string falls back to manual-entry metadata. A parsed device gives actively-recorded
     * metadata that carries that device.
     */
    private fun getDeviceMetadata(
        device: String?,
        deviceApp: String?,
        tripUuid: String
    ): Metadata {
        return if (device.isNullOrEmpty()) {
            logD("Device info is null, returning manual entry metadata")
            Metadata.manualEntry(clientRecordId = tripUuid)
        } else {
            logD("Parsing device info string: $device")
            val deviceInfo = getDeviceFromString(device, deviceApp)
            // Reached for a whitespace-only string, which passes the empty check above, or for a
            // string with fewer than five fields.
            if (deviceInfo == null) {
                Metadata.manualEntry(clientRecordId = tripUuid)
            } else {
                logD("Parsed device info: $deviceInfo")
                Metadata.activelyRecorded(
                    device = deviceInfo,
                    clientRecordId = tripUuid
                )
            }
        }
    }

    /**
     * Writes the steps of the whole trip as one record that spans the session, with the same
     * offset at both ends.
     */
    private fun getStepsRecord(
        totalSteps: Long,
        metadata: Metadata,
        startTime: Instant,
        endDate: Instant,
        utcOffset: ZoneOffset
    ) = StepsRecord(
        count = totalSteps,
        metadata = metadata,
        startTime = startTime,
        startZoneOffset = utcOffset,
        endTime = endDate,
        endZoneOffset = utcOffset
    )

    /**
     * Only a trip whose deviceApp is the internal watch app or starts with the paid prefix
     * qualifies. A null or empty deviceApp gives false.
     */
    private fun shouldWriteToHealthConnect(trip: Trip) =
        trip.deviceApp?.let {
            it.isNotEmpty() &&
                (it == INTERNAL_DEVICE_APP_NAME || it.startsWith(PAID_DEVICE_APP_PREFIX))
        } ?: false

    companion object {
        /**
         * Only SDK_AVAILABLE allows a client to be created. Any other status, including one that
         * needs a provider update, leaves the client null.
         */
        internal fun canCreateHealthConnectClient(sdkStatus: Int): Boolean {
            return sdkStatus == HealthConnectClient.SDK_AVAILABLE
        }

        /**
         * Creates and returns a new [HealthConnectProvider] instance with initialized clients.
         *
         * @param context The Android context used to initialize the Health Connect client
         * @return A configured [HealthConnectProvider] implementation
         */
        @JvmStatic
        fun newInstance(context: Context): HealthConnectProvider {
            // Uses the application context so the stored context outlives any Activity that is
            // passed in.
            val appContext = context.applicationContext
            val userSettings = UserSettingsFactory.getInstance(appContext)
            val healthConnectClient = if (canCreateHealthConnectClient(
                    HealthConnectClient.getSdkStatus(appContext)
                )
            ) {
                // A failure in getOrCreate is logged and becomes a null client, so later calls
                // behave as if Health Connect were absent.
                try {
                    HealthConnectClient.getOrCreate(appContext)
                } catch (e: Exception) {
                    logE("Error creating HealthConnectClient", e)
                    null
                }
            } else {
                null
            }

            return HealthConnectProviderImpl(appContext, userSettings, healthConnectClient)
        }
    }

    /**
     * Returns the HealthConnectClient when Health Connect is installed, null otherwise.
     */
    fun getHealthConnectClientWrapper(): HealthConnectClient? {
        // Availability is re-read on every call, so a client created earlier is withheld once the
        // SDK stops reporting installed. If the client was never created, this still returns null
        // even when the status is INSTALLED.
        return when (checkAvailability()) {
            HealthConnectAvailability.INSTALLED -> healthConnectClient
            HealthConnectAvailability.NOT_INSTALLED -> null
            HealthConnectAvailability.NOT_SUPPORTED -> null
        }
    }

    /**
     * Checks if the Health Connect service is available on the device.
     *
     * @return The availability status of the service
     */
    override fun checkAvailability(): HealthConnectAvailability {
        // Any status other than the two unavailable ones, including SDK_AVAILABLE, is reported as
        // INSTALLED.
        return when (HealthConnectClient.getSdkStatus(context)) {
            HealthConnectClient.SDK_UNAVAILABLE -> HealthConnectAvailability.NOT_SUPPORTED
            HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> HealthConnectAvailability.NOT_INSTALLED
            else -> HealthConnectAvailability.INSTALLED
        }
    }

    /**
     * Checks the current Health Connect connection status and updates local state.
     *
     * @return true if connected, false otherwise
     */
    override suspend fun checkAndUpdateConnectionStatus(): Boolean {
        // Permissions are queried only when Health Connect is installed; otherwise the answer is
        // false without touching the client.
        val availability = checkAvailability()
        val hasPermissions = if (availability == HealthConnectAvailability.INSTALLED) {
            // A fresh HealthConnectPermissionsProviderImpl supplies the full permission set, and
            // every one of them must be granted.
            val healthConnectPermissionsProvider = HealthConnectPermissionsProviderImpl()
            val allPermissions = healthConnectPermissionsProvider.getAllPermissionsSet()
            hasAllPermissions(allPermissions)
        } else {
            false
        }

        // Being connected needs both the stored flag and all permissions, and the result is
        // written back. A revoked permission therefore clears the flag, but a stored false is
        // never turned into true here.
        val isConnected = isConnected() && hasPermissions
        setConnectionState(isConnected)
        return isConnected
    }

    /**
     * Checks if all specified permissions are granted.
     *
     * @param permissions Set of permission strings to check
     * @return true if all permissions are granted, false otherwise
     */
    override suspend fun hasAllPermissions(permissions: Set<String>): Boolean {
        // A missing client returns false through the elvis return. Each failure type is logged
        // with its own message and also gives false, so callers cannot tell a denied permission
        // from an error.
        return try {
            val permissionController = getHealthConnectClientWrapper()?.permissionController
            val granted = permissionController?.getGrantedPermissions() ?: return false
            // An empty input set gives true once the granted set can be read.
            granted.containsAll(permissions)
        } catch (e: RemoteException) {
            logE("Health Connect IPC failed during hasAllPermissions", e)
            false
        } catch (e: IOException) {
            logE("Health Connect I/O failed during hasAllPermissions", e)
            false
        } catch (e: IllegalStateException) {
            logE("Health Connect service unavailable during hasAllPermissions", e)
            false
        } catch (e: Exception) {
            logE("Unexpected Health Connect error during hasAllPermissions", e)
            false
        }
    }

    /**
     * Checks whether the background read feature is available on the device.
     *
     * @return true if the background read feature is available, false otherwise
     */
    override fun hasBackgroundReadFeature(): Boolean {
        // With no client the status is null, which differs from FEATURE_STATUS_AVAILABLE and so
        // gives false.
        val status = getHealthConnectClientWrapper()?.features?.getFeatureStatus(
            HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND
        )
        return status == HealthConnectFeatures.FEATURE_STATUS_AVAILABLE
    }

    /**
     * Checks whether the background read feature permission is granted and hence the feature is ready to use.
     *
     * @return true if the background read permission is granted and feature can be used, false otherwise
     */
    override suspend fun hasBackgroundReadFeaturePermissionGranted(): Boolean {
        // Checks the feature first, so no permission is looked up on a device that lacks
        // background reads.
        if (!hasBackgroundReadFeature()) {
            return false
        }
        return try {
            val permissionController = getHealthConnectClientWrapper()?.permissionController
            val granted = permissionController?.getGrantedPermissions() ?: return false
            granted.contains(HealthPermission.PERMISSION_READ_HEALTH_DATA_IN_BACKGROUND)
        } catch (e: RemoteException) {
            logE("Health Connect IPC failed during hasBackgroundReadFeaturePermissionGranted", e)
            false
        } catch (e: IOException) {
            logE("Health Connect I/O failed during hasBackgroundReadFeaturePermissionGranted", e)
            false
        } catch (e: IllegalStateException) {
            logE("Health Connect service unavailable during hasBackgroundReadFeaturePermissionGranted", e)
            false
        } catch (e: Exception) {
            logE("Unexpected Health Connect error during hasAllPermissions", e)
            false
        }
    }

    /**
     * Revokes all permissions granted to the app.
     */
    override suspend fun revokeAllPermissions() {
        // NonCancellable lets the revoke and the flag reset finish even if the caller's coroutine
        // is cancelled midway. The flag is cleared even when no client exists.
        withContext(NonCancellable) {
            val permissionController = getHealthConnectClientWrapper()?.permissionController
            permissionController?.revokeAllPermissions()
            setConnectionState(false)
        }
    }

    /**
     * Gets the intent to launch the Health Connect app's permission settings.
     *
     * @return The intent to launch the permission settings
     */
    override fun getHealthConnectPermissionsSettingsIntent(): Intent {
        // Builds a plain action intent with no package or extras.
        return Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS)
    }

    /**
     * Reads only the stored flag and does not query Health Connect, so it can be stale until
     * checkAndUpdateConnectionStatus runs.
     */
    override fun isConnected(): Boolean {
        return userSettings.getBoolean("healthConnect", false)
    }

    /**
     * Gets the intent to launch the Health Connect app's settings.
     *
     * @return The intent to launch the settings
     */
    override fun getHealthConnectSettingsIntent(): Intent {
        // Targets the store app directly with URI_STRING and the overlay and callerId extras.
        return Intent(Intent.ACTION_VIEW).apply {
            setPackage("com.android.vending")
            data = Uri.parse(URI_STRING.trimIndent())
            putExtra("overlay", true)
            putExtra("callerId", PROVIDER_PACKAGE_NAME)
        }
    }

    /**
     * Gets the activity result contract for requesting Health Connect permissions.
     *
     * @return The activity result contract for permission requests
     */
    override fun requestPermissionsActivityContract(): ActivityResultContract<Set<String>, Set<String>> {
        return PermissionController.createRequestPermissionResultContract()
    }

    /**
     * Updates the connection state in local storage.
     *
     * @param isConnected The new connection state
     */
    override fun setConnectionState(isConnected: Boolean) {
        // Uses the same key that isConnected reads, so the two must stay in sync.
        userSettings.setBoolean("healthConnect", isConnected)
    }

    /**
     * Reads exercise sessions from Health Connect for the specified time range.
     *
     * @param start Start time of the query range
     * @param end End time of the query range
     * @return List of ExerciseSessionRecord objects in the specified time range
     */
    override suspend fun readExerciseSessions(start: Instant, end: Instant): List<ExerciseSessionRecord> {
        // Without a client the result is an empty list. Each exception is logged by type and
        // rethrown unchanged, so callers still see failures.
        return try {
            val request = ReadRecordsRequest(
                recordType = ExerciseSessionRecord::class,
                timeRangeFilter = TimeRangeFilter.between(start, end)
            )
            // Only the records of this single readRecords response are returned; no page token is
            // followed.
            getHealthConnectClientWrapper()?.readRecords(request)?.records ?: listOf()
        } catch (e: SecurityException) {
            logE("Missing Health Connect permissions while reading exercise sessions", e)
            throw e
        } catch (e: IllegalArgumentException) {
            logE("Invalid Health Connect exercise session read request", e)
            throw e
        } catch (e: RemoteException) {
            logE("Health Connect IPC failed while reading exercise sessions", e)
            throw e
        } catch (e: IOException) {
            logE("Health Connect I/O failed while reading exercise sessions", e)
            throw e
        } catch (e: IllegalStateException) {
            logE("Health Connect service unavailable while reading exercise sessions", e)
            throw e
        } catch (e: Exception) {
            logE("Unexpected Health Connect error while reading exercise sessions", e)
            throw e
        }
    }

    /**
     * Combines the session's device and origin labels with totals for its interval. Distance and
     * calories first use a record whose start and end second match the session exactly. If none
     * matches, they fall back to aggregate totals over the same interval, limited to the session's
     * data origin.
     */
    override suspend fun buildHealthConnectMetaData(session: ExerciseSessionRecord): HealthConnectTripMetaData {
        return try {
            // Example: a device with manufacturer M and model X gives "<mapped type>, Model: M X".
            // A null manufacturer becomes "Unknown" and a null model becomes an empty string. With
            // no device, orElse supplies an empty string.
            val device = session.metadata.device?.let {
                "${DeviceTypeMapper.fromInt(it.type)}, Model: " +
                    "${it.manufacturer ?: "Unknown"} ${it.model ?: ""}"
            }.orElse { "" }

            // Sessions written by another package are labelled as coming from Health Connect; the
            // app's own sessions get an empty source.
            val source = if (session.metadata.dataOrigin.packageName != context.packageName) {
                "Android Health Connect"
            } else {
                ""
            }

            // These metrics are requested in one aggregate call. Any of them may be absent from
            // the result, so every read of them below is null-safe.
            val aggregateDataTypes = setOf(
                ExerciseSessionRecord.EXERCISE_DURATION_TOTAL,
                DistanceRecord.DISTANCE_TOTAL,
                StepsRecord.COUNT_TOTAL,
                HeartRateRecord.BPM_AVG,
                ElevationGainedRecord.ELEVATION_GAINED_TOTAL,
                ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL,
                TotalCaloriesBurnedRecord.ENERGY_TOTAL
            )

            val timeRange = TimeRangeFilter.between(session.startTime, session.endTime)

            // The origin filter limits the totals to the app that wrote the session, so
            // overlapping data from other sources in the same interval is not summed in.
            val aggregateRequest = AggregateRequest(
                metrics = aggregateDataTypes,
                timeRangeFilter = timeRange,
                dataOriginFilter = setOf(session.metadata.dataOrigin)
            )

            // Distance records are read over the interval with no origin filter, and only exact
            // matches are kept below.
            val distanceRecords = getHealthConnectClientWrapper()?.readRecords(
                ReadRecordsRequest<DistanceRecord>(
                    timeRangeFilter = timeRange
                )
            )?.records

            // The last record matching the session interval wins
            val distanceMeters = distanceRecords?.mapNotNull { record ->
                if (session.startTime.epochSecond == record.startTime.epochSecond &&
                    session.endTime.epochSecond == record.endTime.epochSecond
                ) {
                    /**
                     * Only epoch seconds are compared. Example: a session from 10:00:00.400 to
                     * 10:30:00.900 matches a record from 10:00:00 to 10:30:00.
                     */
                    record.distance.inMeters
                } else {
                    null
                }
            }?.lastOrNull()

            val activeCalorieRecords = getHealthConnectClientWrapper()?.readRecords(
                ReadRecordsRequest<ActiveCaloriesBurnedRecord>(
                    timeRangeFilter = timeRange
                )
            )?.records

            // Uses the same exact-second matching as distance, this time for active calories in
            // kilocalories.
            val activeCaloriesKcal = activeCalorieRecords?.mapNotNull { record ->
                if (session.startTime.epochSecond == record.startTime.epochSecond &&
                    session.endTime.epochSecond == record.endTime.epochSecond
                ) {
                    record.energy.inKilocalories
                } else {
                    null
                }
            }?.lastOrNull()

            // Total calories are read only when active calories are missing or zero. Otherwise the
            // list stays null and the active value is kept.
            val totalCalorieRecords = if (activeCaloriesKcal == null || activeCaloriesKcal == 0.0) {
                getHealthConnectClientWrapper()?.readRecords(
                    ReadRecordsRequest<TotalCaloriesBurnedRecord>(
                        timeRangeFilter = timeRange
                    )
                )?.records
            } else {
                null
            }

            // Example: active 0.0 with a matching total record of 250 kcal gives 250. Active 180
            // skips the read and gives 180. Active null with no matching total gives null.
            val calorieDataFromRecords = totalCalorieRecords?.mapNotNull { record ->
                if (session.startTime.epochSecond == record.startTime.epochSecond &&
                    session.endTime.epochSecond == record.endTime.epochSecond
                ) {
                    record.energy.inKilocalories
                } else {
                    null
                }
            }?.lastOrNull() ?: activeCaloriesKcal

            val distanceData = distanceMeters

            // The aggregate call runs after the record reads. A null client gives null here, and
            // every field then falls back to its default.
            val requestData = getHealthConnectClientWrapper()?.aggregate(aggregateRequest)

            // Distance uses the matched record, else the aggregate, else 0.0. Calories use the
            // record-derived value if it is non-zero, else a non-zero aggregate active value, else
            // the aggregate total energy, which may be zero or null. Duration is taken as whole
            // seconds. Steps default to 0, while elevation and heart rate stay null when absent.
            return HealthConnectTripMetaData(
                distance = distanceData ?: requestData?.get(DistanceRecord.DISTANCE_TOTAL)?.inMeters ?: 0.0,
                duration = requestData?.get(ExerciseSessionRecord.EXERCISE_DURATION_TOTAL)?.seconds,
                elevationGain = requestData?.get(ElevationGainedRecord.ELEVATION_GAINED_TOTAL)?.inMeters,
                activeCalories = calorieDataFromRecords?.takeIf { it != 0.0 }
                    ?: requestData?.get(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL)
                        ?.inKilocalories?.takeIf { it != 0.0 }
                    ?: requestData?.get(TotalCaloriesBurnedRecord.ENERGY_TOTAL)?.inKilocalories,
                averageHeartRate = requestData?.get(HeartRateRecord.BPM_AVG),
                device = device,
                source = source,
                totalSteps = requestData?.get(StepsRecord.COUNT_TOTAL) ?: 0L
            )
        } catch (e: SecurityException) {
            logE("Missing Health Connect permissions while building exercise session metadata", e)
            throw e
        } catch (e: IllegalArgumentException) {
            logE("Invalid Health Connect metadata read request", e)
            throw e
        } catch (e: RemoteException) {
            logE("Health Connect IPC failed while building exercise session metadata", e)
            throw e
        } catch (e: IOException) {
            logE("Health Connect I/O failed while building exercise session metadata", e)
            throw e
        } catch (e: IllegalStateException) {
            logE("Health Connect service unavailable while building exercise session metadata", e)
            throw e
        } catch (e: Exception) {
            logE("Unexpected Health Connect error while building exercise session metadata", e)
            throw e
        }
    }

    /**
     * Writes exercise session data to Health Connect.
     *
     * @param trip The trip data to write
     */
    override suspend fun writeExerciseSession(trip: Trip) {
        // Writes the trip as one batch: the session, distance, active calories and elevation, plus
        // heart rate and steps when present. All records share the same metadata and offset.
        try {
            // The status is refreshed before the eligibility check, so the stored flag is updated
            // even for trips that are then skipped.
            val isConnected = checkAndUpdateConnectionStatus()
            if (!shouldWriteToHealthConnect(trip)) {
                logD("Not writing ExerciseSessionRecord to Health Connect for trip id: ${trip.uuid} as its from outside RK, deviceApp is ${trip.deviceApp}")
                return
            }
            // A disconnected state returns here without logging.
            if (!isConnected) {
                return
            }

            // The end time is elapsedTimeStampInMilliSeconds taken as epoch milliseconds. An end
            // equal to or before the start skips the write, because a session needs its end after
            // its start.
            val startTime = trip.displayStartTime.toInstant()
            val endTime = Date(trip.elapsedTimeStampInMilliSeconds).toInstant()
            if (!endTime.isAfter(startTime)) {
                logD(
                    "Not writing ExerciseSessionRecord to Health Connect for trip id: ${trip.uuid} " +
                        "due to invalid time range: startTime=$startTime, endTime=$endTime"
                )
                return
            }

            // Example: utcOffset -5 gives -05:00 at both ends of every record. A value outside ±18
            // hours makes ofHours throw, and the generic handler logs and rethrows it.
            val tripUtcOffset = ZoneOffset.ofHours(trip.utcOffset.toInt())

            val metadata = getDeviceMetadata(
                device = trip.device,
                deviceApp = trip.deviceApp,
                tripUuid = trip.uuid.toString()
            )

            logD("metadata for trip id: ${trip.uuid} is $metadata")

            // A null activity type falls back to EXERCISE_TYPE_OTHER_WORKOUT.
            val activityType = trip.activityType?.toHealthConnectExerciseSession
                ?: ExerciseSessionRecord.EXERCISE_TYPE_OTHER_WORKOUT

            // The nickname becomes the title and the notes pass through unchanged.
            val exerciseSession = ExerciseSessionRecord(
                startTime = startTime,
                startZoneOffset = tripUtcOffset,
                endTime = endTime,
                endZoneOffset = tripUtcOffset,
                metadata = metadata,
                exerciseType = activityType,
                title = trip.nickname,
                notes = trip.notes
            )

            // Distance, calories and climb are written even when zero, with trip.distance and
            // trip.totalClimb taken as meters and trip.calories as kilocalories.
            val distanceRecord = DistanceRecord(
                startTime = startTime,
                startZoneOffset = tripUtcOffset,
                endTime = endTime,
                endZoneOffset = tripUtcOffset,
                distance = Length.meters(trip.distance),
                metadata = metadata
            )

            val calorieRecord = ActiveCaloriesBurnedRecord(
                startTime = startTime,
                startZoneOffset = tripUtcOffset,
                endTime = endTime,
                endZoneOffset = tripUtcOffset,
                energy = Energy.kilocalories(trip.calories),
                metadata = metadata
            )

            val elevationGainedRecord = ElevationGainedRecord(
                startTime = startTime,
                startZoneOffset = tripUtcOffset,
                endTime = endTime,
                endZoneOffset = tripUtcOffset,
                elevation = Length.meters(trip.totalClimb),
                metadata = metadata
            )

            // Mutable so the optional heart-rate and steps records can be appended.
            val recordList = mutableListOf<Record>(
                exerciseSession,
                distanceRecord,
                calorieRecord,
                elevationGainedRecord
            )

            // A null or empty series is skipped before building, and a series with no sample
            // inside the session adds nothing.
            trip.heartRateData?.takeIf { it.isNotEmpty() }?.let { series ->
                buildHeartRateSeries(
                    startTime = startTime,
                    endTime = endTime,
                    metadata = metadata,
                    utcOffset = tripUtcOffset,
                    heartRateData = series
                )?.let { recordList += it }
            }

            // Steps are added only for activity types with strides and a positive step count.
            if (trip.activityType?.hasStrides() == true &&
                trip.totalSteps > 0
            ) {
                getStepsRecord(
                    totalSteps = trip.totalSteps,
                    metadata = metadata,
                    startTime = startTime,
                    endDate = endTime,
                    utcOffset = tripUtcOffset
                ).let { recordList += it }
            }

            // A single insertRecords call writes all records together. With no client the call is
            // skipped and nothing is written.
            getHealthConnectClientWrapper()?.insertRecords(recordList)
            logD("Successfully wrote ExerciseSessionRecord to Health Connect for trip id: ${trip.uuid}")
        } catch (e: SecurityException) {
            logE("Missing Health Connect permissions while writing exercise session for trip id: ${trip.uuid}", e)
            throw e
        } catch (e: IllegalArgumentException) {
            logE("Invalid Health Connect exercise session write request for trip id: ${trip.uuid}", e)
            throw e
        } catch (e: RemoteException) {
            logE("Health Connect IPC failed while writing exercise session for trip id: ${trip.uuid}", e)
            throw e
        } catch (e: IOException) {
            logE("Health Connect I/O failed while writing exercise session for trip id: ${trip.uuid}", e)
            throw e
        } catch (e: IllegalStateException) {
            logE("Health Connect service unavailable while writing exercise session for trip id: ${trip.uuid}", e)
            throw e
        } catch (e: Exception) {
            logE("Unexpected Health Connect error while writing exercise session for trip id: ${trip.uuid}", e)
            throw e
        }
    }

    /**
     * Runs on the IO dispatcher and reads heart-rate records over the session interval from any
     * origin. It flattens their samples, in record order, into pairs of epoch milliseconds and
     * beats per minute. With no client the result is an empty list, and exceptions are not caught
     * here.
     */
    override suspend fun fetchHeartRateSamples(session: ExerciseSessionRecord): List<Pair<Long, Long>> {
        return withContext(Dispatchers.IO) {
            val request = ReadRecordsRequest(
                recordType = HeartRateRecord::class,
                timeRangeFilter = TimeRangeFilter.between(session.startTime, session.endTime)
            )
            getHealthConnectClientWrapper()?.readRecords(request)?.records
                ?.flatMap { record -> record.samples }
                ?.map { sample -> Pair(sample.time.toEpochMilli(), sample.beatsPerMinute) }
                ?: emptyList()
        }
    }
}
