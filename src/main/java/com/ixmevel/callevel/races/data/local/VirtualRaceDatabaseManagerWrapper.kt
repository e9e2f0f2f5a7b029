/*
 * Stores virtual race data in local SQL tables and reads it back as domain objects, with each
 * public operation wrapped in an RxJava type and most of them subscribed on the IO scheduler.
 * Saving a registered event upserts its row (update by key, insert when no row changed) inside a
 * transaction, then saves each race, and each relay race then saves its segments, so parent rows
 * are written before their children. Reads rebuild that hierarchy in reverse: segments are loaded
 * per race, and their presence decides whether a race is individual or relay, which in turn
 * decides the event's kind. Cached per-trip race results, available registrations and queries over
 * the trips table share the same database handle.
 */
package com.ixmevel.callevel.races.data.local

import android.database.Cursor

import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull

import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.races.model.IndividualRegisteredEvent
import com.ixmevel.callevel.races.model.IndividualVirtualRace
import com.ixmevel.callevel.races.model.RaceModeAudioStatus
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.RelayVirtualRace
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.races.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.extensions.getInternalName
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.database.tables.TripTable
import com.ixmevel.callevel.trips.persistence.TripsPersister

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Locale

/**
 * Stores virtual race events, races, relay segments, available event registrations and cached race results
 * in the local SQL database.
 */
internal class VirtualRaceDatabaseManagerWrapper(
    private val db: SQLDatabase,
    private val tripsPersistor: TripsPersister
) : VirtualRacePersistor {

    companion object {
        /**
         * Takes the database from the races module's dependency provider and the trips persister
         * from the trips module, so both modules must be set up before this is called; each call
         * builds a new wrapper over the same dependencies.
         */
        fun newInstance(): VirtualRacePersistor {

            val raceModule = RacesModule
            val dependencies = raceModule.dependenciesProvider
            val db = dependencies.db
            val tripsPersistor = TripsModule.getTripsPersister()
            return VirtualRaceDatabaseManagerWrapper(db, tripsPersistor)
        }
    }

    /**
     * Backs getEligibleActivityTypes, which hands out this same mutable list, so any caller that
     * changes the returned list changes it for every later caller.
     */
    private val eligibleActivityTypes = arrayListOf(
        ActivityType.RUN,
        ActivityType.WALK,
        ActivityType.NORDIC_WALKING,
        ActivityType.WHEELCHAIR
    )

    /**
     * The event row is upserted first and the races are written only after that completable
     * finishes, because andThen subscribes to the race saves only once the first step has
     * completed. Race failures are logged and swallowed inside saveVirtualRaces, so this
     * completable signals an error only when the event row itself fails.
     */
    override fun saveRegisteredEvent(registeredEvent: RegisteredEvent): Completable {
        return Completable.fromCallable {
            db.beginTransaction()
            try {
                // The update runs first; for an existing UUID it changes at least one row, so the
                // insert below runs only when no row with this UUID exists yet. Both steps sit
                // inside one transaction.
                val updatedRows = db.update(
                    "registered_event",
                    registeredEvent.contentValues(),
                    "registeredEventUUID =?",
                    arrayOf(registeredEvent.uuid)
                )
                if (updatedRows == 0) {
                    db.insert(
                        "registered_event",
                        null,
                        registeredEvent.contentValues()
                    )
                }

                // Reached only after both the update and the optional insert have returned; if
                // either throws, this line is skipped and the finally block still ends the
                // transaction.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
            .andThen(saveVirtualRaces(registeredEvent.races))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Races are read before the event row. The Maybe completes empty when no event row matches,
     * even if race rows with that eventUUID exist.
     */
    override fun getRegisteredEvent(virtualEventUUID: String): Maybe<RegisteredEvent> {
        return getRacesForRegisteredEvent(virtualEventUUID).flatMapMaybe { races ->
            Maybe.create { emitter ->
                db.query(
                    "registered_event",
                    null,
                    "registeredEventUUID =?",
                    arrayOf(virtualEventUUID),
                    null,
                    null,
                    null
                ).use { cursor ->
                    if (cursor.moveToFirst()) {
                        val retrievedRegisteredEvent = registeredEventFromCursor(
                            cursor,
                            virtualEventUUID,
                            races
                        )
                        // A Maybe emitter stops after onSuccess, so the onComplete below has an
                        // effect only when no event row was found.
                        emitter.onSuccess(retrievedRegisteredEvent)
                    }
                }
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Loads every stored event, along with all races and segments, and filters in memory instead
     * of querying the column; it emits the first match in table order or completes empty when none
     * matches.
     */
    override fun getRegisteredEventByExternalEventUuid(externalEventUUID: String): Maybe<RegisteredEvent> {
        return retrieveAllRegisteredEvents()
            .toObservable()
            .flatMapIterable { it }
            .filter { it.externalEventUuid == externalEventUUID }
            .firstElement()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Events are saved one after another. The predicate returns true for every error, so a failing
     * event is logged and treated as complete, the remaining events are still saved, and the
     * combined completable never fails because of a single save.
     */
    override fun saveRegisteredEvents(registeredEvents: List<RegisteredEvent>): Completable {
        return registeredEvents
            .map { registeredEvent ->
                saveRegisteredEvent(registeredEvent).onErrorComplete {
                    logE(this, "Error saving registered event. Proceeding with others", it)
                    true
                }
            }.let {
                Completable.concat(it)
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Builds one race per matching row in query order, and each row also runs its own segment
     * query through virtualRaceFromCursor; an event with no race rows gives an empty list, not an
     * error.
     */
    override fun getRacesForRegisteredEvent(eventUUID: String): Single<List<VirtualRace>> {
        return Single.fromCallable {
            ArrayList<VirtualRace>().apply {
                db.query(
                    "virtual_race",
                    null,
                    "eventUUID =?",
                    arrayOf(eventUUID),
                    null,
                    null,
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        add(virtualRaceFromCursor(cursor))
                    }
                }
            }.toList()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Runs synchronously on the calling thread and has no Rx wrapper; retrieveAllRegisteredEvents
     * calls it from inside its own callable, so the work happens on that callable's IO thread.
     */
    private fun retrieveAllVirtualRaces(): List<VirtualRace> {
        return ArrayList<VirtualRace>().apply {
            db.query(
                "virtual_race",
                null,
                null,
                null,
                null,
                null,
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    add(virtualRaceFromCursor(cursor))
                }
            }
        }
    }

    /**
     * All races are loaded once and then filtered per event by eventUUID, so the race and segment
     * tables are read a single time for the whole list. With 10 events and 40 races that comes to
     * 400 UUID comparisons but only one race query.
     */
    override fun retrieveAllRegisteredEvents(): Single<List<RegisteredEvent>> {
        return Single.fromCallable {
            ArrayList<RegisteredEvent>().apply {
                val allVirtualRaces = retrieveAllVirtualRaces()
                db.query("registered_event", null, null, null, null, null, null)
                    .use { cursor ->
                        while (cursor.moveToNext()) {
                            // The UUID is read here because registeredEventFromCursor takes it as
                            // a parameter and does not read that column itself.
                            val eventUUID =
                                cursor.getString(cursor.getColumnIndexOrThrow("registeredEventUUID"))

                            add(
                                registeredEventFromCursor(
                                    cursor,
                                    eventUUID,
                                    allVirtualRaces.filter { it.eventUUID == eventUUID })
                            )
                        }
                    }
            }.toList()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Removes the event row and every race and segment row with that eventUUID; each delete is
     * its own statement.
     */
    override fun deleteRegisteredEvent(registeredEvent: RegisteredEvent): Completable {
        // Any value the deletes return is discarded; the completable finishes normally even when
        // no rows matched the UUID.
        return Completable.fromCallable {
            db.delete(
                tableName = "registered_event",
                condition = "registeredEventUUID =?",
                conditionArgs = arrayOf(registeredEvent.uuid)
            )

            db.delete(
                tableName = "virtual_race",
                condition = "eventUUID =?",
                conditionArgs = arrayOf(registeredEvent.uuid)
            )

            db.delete(
                tableName = "virtual_race_segment",
                condition = "eventUUID =?",
                conditionArgs = arrayOf(registeredEvent.uuid)
            )
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Public list overload. Each registration is upserted through the private single-item function
     * of the same name, and a failure is logged and skipped so the others are still saved.
     */
    override fun saveAvailableEventRegistrations(eventRegistrations: List<AvailableEventRegistration>): Completable {
        return eventRegistrations
            .map { eventRegistration ->
                saveAvailableEventRegistrations(eventRegistration).onErrorComplete {
                    logE(
                        this,
                        "Error while saving available event registrations",
                        it
                    )
                    true
                }
            }.let {
                Completable.concat(it)
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Looks up one registration by its UUID. When no row matches, the callable returns null, and
     * Maybe.fromCallable turns that into an empty completion rather than an error. Only the first
     * matching row is mapped.
     */
    override fun getAvailableEventRegistration(eventUUID: String): Maybe<AvailableEventRegistration> {
        return Maybe.fromCallable {
            db.query(
                "available_event_registration",
                null,
                "availableEventRegistrationUUID =?",
                arrayOf(eventUUID),
                null,
                null,
                null,
                null
            ).use { cursor ->
                if (cursor.moveToNext()) {
                    availableEventRegistrationFromCursor(cursor)
                } else {
                    null
                }
            }
        }
    }

    /**
     * Returns every registration row in query order; an empty table gives an empty list.
     */
    override fun getAllAvailableEventRegistrations(): Single<List<AvailableEventRegistration>> {
        return Single.fromCallable {
            ArrayList<AvailableEventRegistration>().apply {
                db.query(
                    "available_event_registration",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        add(availableEventRegistrationFromCursor(cursor))
                    }
                }
            }
        }
    }

    /**
     * With a null condition the delete applies to every row in the registrations table.
     */
    override fun deleteAllAvailableEventRegistrations(): Completable {
        return Completable.fromCallable {
            db.delete(
                tableName = "available_event_registration",
                condition = null,
                conditionArgs = null
            )
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Clears events, then races, then segments. Each delete is its own statement with no
     * condition, so all rows of each table are removed.
     */
    override fun deleteAllRegisteredEvents(): Completable {
        return Completable.fromCallable {
            db.delete(
                tableName = "registered_event",
                condition = null,
                conditionArgs = null
            )

            db.delete(
                tableName = "virtual_race",
                condition = null,
                conditionArgs = null
            )

            db.delete(
                tableName = "virtual_race_segment",
                condition = null,
                conditionArgs = null
            )
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Builds a segment from the current row, but the race and event UUIDs come from the caller's
     * query arguments rather than the row. An unknown status string falls back to OPEN.
     * isTeamCaptain is true only for a stored 1, so a stored 0 or 2 both read as false. userId and
     * tripUUID stay null when their columns are NULL.
     */
    private fun segmentFromCursor(cursor: Cursor, virtualRaceUuid: String, virtualEventUuid: String): VirtualRaceSegment {
        val segmentUuid = cursor.getString(cursor.getColumnIndexOrThrow("segmentUUID"))
        val segmentFullName = cursor.getString(cursor.getColumnIndexOrThrow("fullName"))
        val type = cursor.getString(cursor.getColumnIndexOrThrow("type"))
        val status = cursor.getString(cursor.getColumnIndexOrThrow("status"))
        val position = cursor.getInt(cursor.getColumnIndexOrThrow("position"))
        val distance = cursor.getLong(cursor.getColumnIndexOrThrow("distanceMeters"))
        val userId =
            cursor.getIntOrNull(cursor.getColumnIndexOrThrow("userId"))
        val tripUUID =
            cursor.getStringOrNull(cursor.getColumnIndexOrThrow("tripUUID"))
        val isTeamCaptain =
            cursor.getInt(cursor.getColumnIndexOrThrow("isTeamCaptain"))

        return VirtualRaceSegment(
            segmentUUID = segmentUuid,
            eventUUID = virtualEventUuid,
            raceUUID = virtualRaceUuid,
            fullName = segmentFullName,
            type = type,
            status = VirtualRaceSegmentStatus.fromString(status)
                ?: VirtualRaceSegmentStatus.OPEN,
            position = position,
            distanceMeters = distance,
            isTeamCaptain = isTeamCaptain == 1,
            userId = userId,
            tripUUID = tripUUID
        )
    }

    /**
     * A race counts as relay exactly when at least one segment row has both its raceUUID and its
     * eventUUID; otherwise it is individual. A relay race saved with an empty segment list
     * therefore reads back as an IndividualVirtualRace. startDate and endDate stay null when their
     * columns are NULL.
     */
    private fun virtualRaceFromCursor(cursor: Cursor): VirtualRace {
        val raceUuid =
            cursor.getString(cursor.getColumnIndexOrThrow("raceUUID"))
        val eventUuid =
            cursor.getString(cursor.getColumnIndexOrThrow("eventUUID"))

        val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))

        val startDate = cursor.getLongOrNull(cursor.getColumnIndexOrThrow("startDate"))
        val endDate = cursor.getLongOrNull(cursor.getColumnIndexOrThrow("endDate"))
        val distanceMeters = cursor.getLong(
            cursor.getColumnIndexOrThrow("distanceMeters")
        )
        val resultsUrl = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("resultsUrl"))

        // This runs a nested query on the segment table for every race row while the outer race
        // cursor is still open.
        val segments = getSegmentsForVirtualRace(raceUuid, eventUuid)

        val audioStatus = getRaceModeAudioStatus(cursor)

        return if (segments.isNullOrEmpty()) {
            IndividualVirtualRace(
                uuid = raceUuid,
                eventUUID = eventUuid,
                name = name,
                startDate = startDate,
                endDate = endDate,
                distanceMeters = distanceMeters,
                resultsUrl = resultsUrl,
                audioCue = audioStatus
            )
        } else {
            RelayVirtualRace(
                uuid = raceUuid,
                eventUUID = eventUuid,
                name = name,
                startDate = startDate,
                endDate = endDate,
                distanceMeters = distanceMeters,
                segments = segments,
                resultsUrl = resultsUrl,
                audioCue = audioStatus
            )
        }
    }

    /**
     * Audio counts as available only when the stored flag is 1. A missing timestamp becomes 0 and
     * missing locales become an empty list. Locales are stored comma-separated and split on
     * underscores: "en_US, es" gives Locale("en", "US") and Locale("es"). A three-part item such
     * as "ca_ES_VALENCIA" sets the variant from its third part, and any parts after the third are
     * ignored.
     */
    private fun getRaceModeAudioStatus(cursor: Cursor): RaceModeAudioStatus {
        val audioAvailable = cursor.getInt(
            cursor.getColumnIndexOrThrow("audioCuesAvailable")
        ) == 1

        return if (audioAvailable) {
            val lastUpdatedEpoch = cursor.getLongOrNull(
                cursor.getColumnIndexOrThrow("audioCueLastUpdatedEpoch")
            ) ?: 0L
            val localesString = cursor.getStringOrNull(
                cursor.getColumnIndexOrThrow("audioCuesLocales")
            )

            val availableLocales = localesString
                ?.split(",")
                ?.map { it.trim() }  // e.g. ["en_US", "es_US"]
                ?.map { it.split("_") }  // e.g. [["en", "US"], ["es", "US"]]
                ?.mapNotNull { langCode ->
                    when {
                        langCode.size == 1 -> Locale(langCode[0])
                        langCode.size == 2 -> Locale(langCode[0], langCode[1])
                        langCode.size > 2 -> Locale(langCode[0], langCode[1], langCode[2])
                        else -> null
                    }
                } ?: emptyList()

            RaceModeAudioStatus.Supported(
                lastUpdatedEpoch = lastUpdatedEpoch,
                availableLocales = availableLocales
            )
        } else {
            RaceModeAudioStatus.Unsupported
        }
    }

    /**
     * Returns null, not an empty list, when no segment matches both UUIDs; virtualRaceFromCursor
     * treats null and empty the same way. Segments keep query order.
     */
    private fun getSegmentsForVirtualRace(
        virtualRaceUuid: String,
        virtualEventUuid: String
    ): List<VirtualRaceSegment>? {
        return db.query(
            "virtual_race_segment",
            null,
            "raceUUID =? AND eventUUID =?",
            arrayOf(virtualRaceUuid, virtualEventUuid),
            null,
            null,
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // The first row is added before the loop because moveToFirst has already placed
                // the cursor there; moveToNext then walks through the remaining rows.
                ArrayList<VirtualRaceSegment>().apply {
                    add(segmentFromCursor(cursor, virtualRaceUuid, virtualEventUuid))
                    while (cursor.moveToNext()) {
                        add(segmentFromCursor(cursor, virtualRaceUuid, virtualEventUuid))
                    }
                }
            } else {
                null
            }
        }
    }

    /**
     * A relay event needs a non-null segmentUUID and teamName and exactly one race, and that race
     * must be a RelayVirtualRace; every other combination gives an individual event. The status
     * text must name an EventRegistrationStatus constant, or valueOf throws and the read fails.
     * manageTeamUrl and joinTeamUrl are read for every row but used only in the relay branch.
     */
    private fun registeredEventFromCursor(
        cursor: Cursor,
        eventUuid: String,
        races: List<VirtualRace>
    ): RegisteredEvent {
        val externalEventUUID =
            cursor.getString(cursor.getColumnIndexOrThrow("externalEventUUID"))
        val eventName =
            cursor.getString(cursor.getColumnIndexOrThrow("eventName"))
        val logo = cursor.getString(cursor.getColumnIndexOrThrow("logo"))
        val status = EventRegistrationStatus.valueOf(
            cursor.getString(cursor.getColumnIndexOrThrow("status"))
        )
        val subEventName =
            cursor.getString(cursor.getColumnIndexOrThrow("subEventName"))
        val primaryColor =
            cursor.getString(cursor.getColumnIndexOrThrow("primaryColor"))
        val registrationUrl = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("registrationUrl"))

        val segmentUUID = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("segmentUUID"))
        val teamName = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("teamName"))
        val completionDate = cursor.getLongOrNull(cursor.getColumnIndexOrThrow("completionDate"))
        val manageTeamUrl = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("manageTeamUrl"))
        val joinTeamUrl = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("joinTeamUrl"))

        val eventType = EventType.getByValue(cursor.getInt(cursor.getColumnIndexOrThrow("eventType")))

        val participantUrl = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("participantUrl"))

        val eventDetailsUrl = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("eventDetailsUrl"))

        // For example, two races, or one relay race with a null teamName, both take the individual
        // branch.
        return if (segmentUUID == null || teamName == null || races.size != 1 || races[0] !is RelayVirtualRace) {
            // Individual
            val individualRaces = races.filterIsInstance<IndividualVirtualRace>()
            IndividualRegisteredEvent(
                uuid = eventUuid,
                externalEventUuid = externalEventUUID,
                eventName = eventName,
                logo = logo,
                status = status,
                subEventName = subEventName,
                races = individualRaces,
                primaryColor = primaryColor,
                registrationUrl = registrationUrl,
                completionDate = completionDate,
                eventType = eventType,
                participantUrl = participantUrl,
                eventDetailsUrl = eventDetailsUrl
            )
        } else {
            // Relay
            RelayRegisteredEvent(
                uuid = eventUuid,
                externalEventUuid = externalEventUUID,
                eventName = eventName,
                logo = logo,
                status = status,
                subEventName = subEventName,
                race = races[0] as RelayVirtualRace,
                primaryColor = primaryColor,
                registrationUrl = registrationUrl,
                manageTeamUrl = manageTeamUrl,
                joinTeamUrl = joinTeamUrl,
                segmentUUID = segmentUUID,
                teamName = teamName,
                completionDate = completionDate,
                eventType = eventType,
                participantUrl = participantUrl,
                eventDetailsUrl = eventDetailsUrl
            )
        }
    }

    /**
     * Uses the same update-then-insert pattern as saveRegisteredEvent, keyed by
     * availableEventRegistrationUUID, inside a single transaction.
     */
    private fun saveAvailableEventRegistrations(eventRegistration: AvailableEventRegistration): Completable {
        return Completable.fromCallable {
            db.beginTransaction()
            try {
                val updatedRows = db.update(
                    "available_event_registration",
                    eventRegistration.contentValues(),
                    "availableEventRegistrationUUID =?",
                    arrayOf(eventRegistration.uuid)
                )
                if (updatedRows == 0) {
                    db.insert(
                        "available_event_registration",
                        null,
                        eventRegistration.contentValues()
                    )
                }

                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Individual races have no segments, so that branch completes at once. For a relay race the
     * segments are saved in list order, and a failing segment is logged and skipped.
     */
    private fun saveSegmentsForVirtualRace(virtualRace: VirtualRace): Completable {
        return when (virtualRace) {
            is IndividualVirtualRace -> {
                Completable.complete()
            }
            is RelayVirtualRace -> {
                val completables = virtualRace.segments.map { segment ->
                    saveVirtualRaceSegment(segment).onErrorComplete {
                        logE(this, "Error saving virtual race segment", it)
                        true
                    }
                }
                Completable.concat(completables)
            }
        }
    }

    /**
     * Segments are keyed on all three UUIDs together, so the same segmentUUID stored under a
     * different race or event is a separate row. This completable has no scheduler of its own and
     * runs on the thread that subscribes to it.
     */
    private fun saveVirtualRaceSegment(segment: VirtualRaceSegment): Completable {
        return Completable.fromCallable {
            db.beginTransaction()
            try {
                val updatedRows = db.update(
                    "virtual_race_segment",
                    segment.contentValues(),
                    "segmentUUID = ? AND raceUUID = ? AND " +
                        "eventUUID = ?",
                    arrayOf(segment.segmentUUID, segment.raceUUID, segment.eventUUID)
                )

                if (updatedRows == 0) {
                    db.insert(
                        "virtual_race_segment",
                        null,
                        segment.contentValues()
                    )
                }

                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Races are saved one after another through concat, and each race's segments are saved before
     * the next race starts. Every error is logged and swallowed, so this completable always
     * completes.
     */
    private fun saveVirtualRaces(virtualRaces: List<VirtualRace>): Completable {
        return virtualRaces
            .map { virtualRace ->
                saveVirtualRace(virtualRace).onErrorComplete {
                    logE(
                        this,
                        "Error saving virtual race. Proceeding with others",
                        it
                    )
                    true
                }
            }.let {
                Completable.concat(it)
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Race rows are keyed on raceUUID together with eventUUID. The segment saves start only after
     * this transaction ends, and this function sets no scheduler of its own.
     */
    override fun saveVirtualRace(virtualRace: VirtualRace): Completable {
        return Completable.fromCallable {
            db.beginTransaction()
            try {
                val updatedRows = db.update(
                    "virtual_race",
                    virtualRace.contentValues(),
                    "raceUUID =? AND eventUUID =?",
                    arrayOf(virtualRace.uuid, virtualRace.eventUUID)
                )
                if (updatedRows == 0) {
                    db.insert(
                        "virtual_race",
                        null,
                        virtualRace.contentValues()
                    )
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }.andThen(saveSegmentsForVirtualRace(virtualRace))
    }

    /**
     * An empty tripUUID returns an empty Maybe without touching the database. Otherwise only the
     * first row for the trip is used, and no row means an empty completion.
     */
    override fun getCachedRaceResults(tripUUID: String): Maybe<VirtualRaceValidator.CachedRaceResults> =
        if (tripUUID.isEmpty()) Maybe.empty()
        else Maybe
            .create<VirtualRaceValidator.CachedRaceResults> { emitter ->
                db.query(
                    "trip_race_results",
                    null,
                    "tripUUID = ?",
                    arrayOf(tripUUID),
                    null,
                    null,
                    null
                ).use { cursor ->
                    if (cursor.moveToFirst())
                        emitter.onSuccess(cachedRaceResultsFromCursor(cursor))
                }
                emitter.onComplete()
            }.subscribeOn(Schedulers.io())

    /**
     * Upserts one row per tripUUID inside a transaction. contentValues is read from the results
     * object, and it is read a second time when the insert branch runs.
     */
    override fun saveRaceResults(results: VirtualRaceValidator.CachedRaceResults): Completable =
        Completable
            .fromAction {
                db.beginTransaction()
                try {
                    val updatedRows = db.update(
                        "trip_race_results",
                        results.contentValues,
                        "tripUUID = ?",
                        arrayOf(results.tripUUID)
                    )
                    if (updatedRows == 0) {
                        db.insert("trip_race_results", null, results.contentValues)
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            .subscribeOn(Schedulers.io())

    /**
     * Most text columns are read with plain getString, while the four dates use the nullable
     * getter, so a NULL date stays null. isFeatured is true for any positive stored value, unlike
     * the checks elsewhere that require exactly 1. The event type is stored as an int and mapped
     * through EventType.getByValue.
     */
    private fun availableEventRegistrationFromCursor(cursor: Cursor): AvailableEventRegistration {
        val eventRegistrationUUID =
            cursor.getString(cursor.getColumnIndexOrThrow("availableEventRegistrationUUID"))
        val eventName =
            cursor.getString(cursor.getColumnIndexOrThrow("eventName"))
        val logo =
            cursor.getString(cursor.getColumnIndexOrThrow("logo"))
        val primaryColor =
            cursor.getString(cursor.getColumnIndexOrThrow("primaryColor"))
        val registrationUrl =
            cursor.getString(cursor.getColumnIndexOrThrow("registrationUrl"))
        val eventDetailsUrl =
            cursor.getString(cursor.getColumnIndexOrThrow("eventDetailsUrl"))

        val registrationStartTime =
            cursor.getLongOrNull(cursor.getColumnIndexOrThrow("registrationStartTime"))
        val registrationEndTime =
            cursor.getLongOrNull(cursor.getColumnIndexOrThrow("registrationEndTime"))
        val eventStartTime =
            cursor.getLongOrNull(cursor.getColumnIndexOrThrow("eventStartDate"))
        val eventEndTime =
            cursor.getLongOrNull(cursor.getColumnIndexOrThrow("eventEndDate"))
        val eventType =
            cursor.getInt(cursor.getColumnIndexOrThrow("eventType"))

        val isFeatured =
            cursor.getInt(cursor.getColumnIndexOrThrow("isFeatured")) > 0

        val location =
            cursor.getString(cursor.getColumnIndexOrThrow("location"))
        val country =
            cursor.getString(cursor.getColumnIndexOrThrow("country"))
        val province =
            cursor.getString(cursor.getColumnIndexOrThrow("province"))
        val city =
            cursor.getString(cursor.getColumnIndexOrThrow("city"))

        val tags =
            cursor.getString(cursor.getColumnIndexOrThrow("tags"))
        val searchTerms =
            cursor.getString(cursor.getColumnIndexOrThrow("searchTerms"))

        return AvailableEventRegistration(
            uuid = eventRegistrationUUID,
            eventName = eventName,
            logo = logo,
            primaryColor = primaryColor,
            registrationUrl = registrationUrl,
            eventDetailsURL = eventDetailsUrl,
            registrationStartDate = registrationStartTime,
            registrationEndDate = registrationEndTime,
            startDate = eventStartTime,
            endDate = eventEndTime,
            eventType = EventType.getByValue(eventType),
            isFeatured = isFeatured,
            location = location,
            country = country,
            province = province,
            city = city,
            tags = tags,
            searchTerms = searchTerms
        )
    }

    /**
     * Duration comes from the "time" column and the point timestamp from "last_point_timestamp".
     * valid is true only when the stored value is 1.
     */
    private fun cachedRaceResultsFromCursor(cursor: Cursor): VirtualRaceValidator.CachedRaceResults {
        val tripUUID = cursor.getString(cursor.getColumnIndexOrThrow("tripUUID"))
        val lastPointTimestamp =
            cursor.getLong(cursor.getColumnIndexOrThrow("last_point_timestamp"))
        val valid = cursor.getInt(cursor.getColumnIndexOrThrow("valid")) == 1
        val distance =
            cursor.getDouble(cursor.getColumnIndexOrThrow("distance"))
        val duration = cursor.getDouble(cursor.getColumnIndexOrThrow("time"))
        val pace = cursor.getDouble(cursor.getColumnIndexOrThrow("pace"))
        val speed = cursor.getDouble(cursor.getColumnIndexOrThrow("speed"))

        return VirtualRaceValidator.CachedRaceResults(
            results = VirtualRaceValidator.RaceResults(
                valid = valid,
                distance = distance,
                duration = duration,
                pace = pace,
                speed = speed
            ),
            tripUUID = tripUUID,
            lastPointTimeStamp = lastPointTimestamp
        )
    }

    /**
     * The eligibleActivityTypes parameter shadows the field of the same name, and only the
     * argument is used here. It adds one "activity_type = ?" placeholder per type, joined by OR
     * inside parentheses.
     */
    override fun getQualifyingTripsForVirtualRace(
        vrStartDate: Long,
        vrEndDate: Long,
        raceDistanceMeters: Long,
        eligibleActivityTypes: List<ActivityType>
    ): Single<List<HistoricalTrip>> {
        return Single.fromCallable {
            ArrayList<HistoricalTrip>().apply {
                // For example, RUN and WALK give "activity_type = ? OR activity_type = ?", and the
                // two internal names are appended to the arguments in the same order.
                val activityTypes = eligibleActivityTypes
                    .joinToString(" OR ") {
                        "activity_type = ?"
                    }
                val activityTypeClause = " AND ($activityTypes)"

                // Keeps only trips that have points and a zero manual flag and trackingMode, and
                // that are not yet linked to a virtual event or race; NULL and empty links both
                // count as unlinked. The distance must be strictly greater than the race distance,
                // so a 5000 m trip does not qualify for a 5000 m race.
                val whereClause = arrayListOf(
                    "start_date >= ? AND start_date <= ?",
                    "hasPoints = 1",
                    "manual = 0",
                    "trackingMode = 0",
                    "IFNULL(virtualEventUUID, '') = ''",
                    "IFNULL(virtualRaceUUID, '') = ''",
                    "distance > ?"
                ).joinToString(separator = " AND ", postfix = " $activityTypeClause")

                // The query looks one day before the race start and one day past the race end; the exact window is applied on the display start time below
                val args = arrayListOf(
                    (vrStartDate - 86400000L).toString(),
                    (vrEndDate + 86400000L).toString(),
                    raceDistanceMeters.toString()
                ).apply {
                    // Argument order must match the placeholders: start minus one day, end plus one day,
                    // distance, then the activity types in the same order as in the clause.
                    addAll(eligibleActivityTypes.map { it.getInternalName() })
                }.toTypedArray()

                // Every row is mapped with the full trip column list, and the query returns rows
                // in whatever order the database gives.
                db.query(
                    "trips",
                    null,
                    whereClause,
                    args,
                    null,
                    null,
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        add(tripsPersistor.tripAtCursor(cursor, false, TripTable.ALL_COLUMNS))
                    }
                }
            }.filter {
                // Uses the display start time when present, otherwise start_date, and applies the
                // race window inclusively. With a window of 1,000,000 to 2,000,000 ms, SQL fetches
                // start_date values from -85,400,000 to 88,400,000. A trip that starts at 900,000
                // but is displayed at 1,100,000 is kept, while one that starts at 1,500,000 but is
                // displayed at 2,100,000 is dropped.
                val displayStartDate = it.displayStartTime?.time ?: it.startDate
                vrStartDate <= displayStartDate && displayStartDate <= vrEndDate
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Emits trips linked to both a virtual event and a race, newest start first. Only four columns
     * are selected, and tripAtCursor receives the same four names. The query runs again for each
     * subscriber on that subscriber's thread, and any exception is passed to onError.
     */
    override fun getCompletedVirtualRaceTrips(): Observable<Trip> {
        return Observable.create { emitter ->
            try {
                db.query(
                    "trips",
                    arrayOf(
                        "uuid",
                        "start_date",
                        "virtualEventUUID",
                        "virtualRaceUUID"
                    ),
                    "IFNULL(virtualEventUUID, '') != '' AND " +
                        "IFNULL(virtualRaceUUID, '') != ''",
                    null,
                    null,
                    null,
                    "start_date desc"
                ).use { cursor ->
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast) {
                            val trip =
                                tripsPersistor.tripAtCursor(
                                    cursor,
                                    false,
                                    arrayOf(
                                        "uuid",
                                        "start_date",
                                        "virtualEventUUID",
                                        "virtualRaceUUID"
                                    )
                                )
                            // The trip has already been built from the current row, so moving the
                            // cursor before emitting does not change what is emitted. The loop
                            // ends once the cursor passes the last row.
                            cursor.moveToNext()
                            emitter.onNext(trip)
                        }
                    }
                }

                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Returns the field itself rather than a copy, so every caller shares the same list.
     */
    override fun getEligibleActivityTypes(): ArrayList<ActivityType> {
        return eligibleActivityTypes
    }
}
