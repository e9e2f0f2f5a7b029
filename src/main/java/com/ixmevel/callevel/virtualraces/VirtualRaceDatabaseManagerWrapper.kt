/*
 * Stores and reads virtual race data in the DatabaseManager's SQLite database, and exposes each
 * operation as an RxJava Completable, Single, Maybe or Observable whose work runs only when
 * subscribed. Every save follows one pattern: inside a transaction it updates the row by its key
 * and inserts the row only when nothing was updated. List saves chain the items in order and log
 * and swallow each item's error. A registered event is saved before its races, and a relay race
 * before its segments; reading goes the other way, building each race from its row plus a segment
 * query and choosing relay or individual types from what was found. Separate trip queries find
 * trips that can still qualify for a race and trips already tied to one, and race results are
 * cached per trip UUID.
 */
package com.ixmevel.callevel.virtualraces

import android.content.Context
import android.database.Cursor
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale

/**
 * Implements VirtualRacePersistor over one DatabaseManager and caches no query results, so every
 * call reads or writes the database when its stream is subscribed; the only state it holds is the
 * fixed eligible activity list.
 */
class VirtualRaceDatabaseManagerWrapper(private val databaseManager: DatabaseManager) : VirtualRacePersistor {
    companion object {
        fun newInstance(context: Context): VirtualRacePersistor {
            // Passes the application context, not the context given here, to openDatabase.
            return VirtualRaceDatabaseManagerWrapper(DatabaseManager.openDatabase(context.applicationContext))
        }
    }

    /**
     * These four types are the only ones getEligibleActivityTypes reports, and it hands out this
     * same list instance.
     */
    private val eligibleActivityTypes = arrayListOf(ActivityType.RUN, ActivityType.WALK, ActivityType.NORDIC_WALKING, ActivityType.WHEELCHAIR)

    /*
        ******************************* AvailableEventRegistration database methods *******************************
     */
    override fun saveAvailableEventRegistrations(eventRegistrations: List<AvailableEventRegistration>): Completable =
        Completable.concat(
            eventRegistrations.map { eventRegistration ->
                saveAvailableEventRegistrations(eventRegistration)
                    .onErrorComplete { error ->
                        LogUtil.e(
                            javaClass.simpleName,
                            "Error while saving available event registrations",
                            error
                        )
                        // Returning true makes onErrorComplete turn every error into completion,
                        // so concat moves on to the next registration and the whole save completes
                        // even when some rows failed; those failures show only in the log.
                        true
                    }
            }
        )

    /**
     * Emits the first row whose availableEventRegistrationUUID matches, or completes empty when
     * none does.
     */
    override fun getAvailableEventRegistration(eventUUID: String): Maybe<AvailableEventRegistration> =
        Maybe.fromCallable {
            databaseManager.database.query(
                "available_event_registration",
                null,
                "availableEventRegistrationUUID =?",
                arrayOf(eventUUID),
                null,
                null,
                null,
                null
            )!!.let {
                // The return inside the loop leaves the callable on the first row, and use still
                // closes the cursor on that early exit.
                it.use {
                    while (it.moveToNext()) {
                        return@fromCallable availableEventRegistrationFromCursor(it)
                    }
                }
            }

            // Reached only when the cursor had no rows; Maybe.fromCallable turns a null result
            // into an empty completion rather than an error.
            null
        }

    override fun getAllAvailableEventRegistrations(): Single<List<AvailableEventRegistration>> =
        Single.fromCallable {
            // Collects every row in query order; an empty table gives an empty list, not an error.
            val availableRegistrations = arrayListOf<AvailableEventRegistration>()

            databaseManager.database.query(
                "available_event_registration",
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )!!.use {
                while (it.moveToNext()) {
                    availableRegistrations.add(availableEventRegistrationFromCursor(it))
                }
            }
            availableRegistrations
        }

    override fun deleteAllAvailableEventRegistrations(): Completable = Completable.fromCallable {
        // A null where clause makes delete remove every row; registered events and cached race
        // results are in other tables and stay.
        databaseManager.database.delete("available_event_registration", null, null)
    }

    /*
        ******************************* RegisteredEvent database methods *******************************
     */
    override fun getRegisteredEvent(virtualEventUUID: String): Maybe<RegisteredEvent> =
        getRacesForRegisteredEvent(virtualEventUUID)
            .flatMapMaybe { races ->
                Maybe.create<RegisteredEvent> { registeredEventEmitter ->
                    databaseManager.database.query(
                        "registered_event",
                        null,
                        "registeredEventUUID =?",
                        arrayOf(virtualEventUUID),
                        null,
                        null,
                        null
                    )!!.use {
                        // Only the first matching row is read, and the races passed in come from
                        // the separate query that ran before this one.
                        if (it.moveToFirst()) {
                            registeredEventEmitter.onSuccess(
                                registeredEventFromCursor(
                                    it,
                                    virtualEventUUID,
                                    races
                                )
                            )
                        }
                    }

                    // The emitter ignores onComplete after onSuccess, so this call matters only
                    // when no row matched and the Maybe should end empty.
                    registeredEventEmitter.onComplete()
                }
            }

    /**
     * Loads every registered event with its races and keeps the first whose externalEventUuid
     * equals the argument, completing empty when none does; the match is made in memory, so the
     * cost grows with the number of stored events and races.
     */
    override fun getRegisteredEventByExternalEventUuid(externalEventUUID: String): Maybe<RegisteredEvent> =
        retrieveAllRegisteredEvents()
            .toObservable()
            .flatMapIterable { it }
            .filter { registeredEvent -> registeredEvent.externalEventUuid == externalEventUUID }
            .firstElement()

    override fun retrieveAllRegisteredEvents(): Single<List<RegisteredEvent>> =
        Single.fromCallable {
            val registeredEvents = arrayListOf<RegisteredEvent>()
            // All races are read once up front and grouped per event in memory, rather than
            // running one race query per event row.
            val allVirtualRaces = retrieveAllVirtualRaces()

            databaseManager.database.query(
                "registered_event",
                null,
                null,
                null,
                null,
                null,
                null
            )!!.use {
                while (it.moveToNext()) {
                    // The event UUID is read first because it chooses which of the preloaded races
                    // belong to this row.
                    val currentEventUUID = it.getString(
                        it.getColumnIndexOrThrow(
                            "registeredEventUUID"
                        )
                    )

                    // Inside this filter it is a VirtualRace, not the cursor; an event with no
                    // stored races gets an empty list and is therefore built as an individual
                    // event.
                    val racesForEvent = allVirtualRaces.filter {
                        it.eventUUID == currentEventUUID
                    }

                    registeredEvents.add(
                        registeredEventFromCursor(
                            it,
                            currentEventUUID,
                            racesForEvent
                        )
                    )
                }
            }
            // Returns a read-only copy of the collected list.
            registeredEvents.toList()
        }

    override fun deleteAllRegisteredEvents(): Completable =
        Completable.fromCallable {
            // Clears events together with all races and segments, so no race or segment rows are
            // left for events that are gone; available registrations and cached race results are
            // left as they are.
            databaseManager.database.delete("registered_event", null, null)
            databaseManager.database.delete("virtual_race", null, null)
            databaseManager.database.delete("virtual_race_segment", null, null)
        }

    override fun saveRegisteredEvents(registeredEvents: List<RegisteredEvent>): Completable =
        Completable.concat(
            registeredEvents.map { registeredEvent ->
                saveRegisteredEvent(registeredEvent)
                    .onErrorComplete { error ->
                        LogUtil.e(
                            javaClass.simpleName,
                            "Error saving registered event. Proceeding with others",
                            error
                        )
                        // An event whose own row fails to save is logged and skipped, and because
                        // andThen is never reached in that case its races are not saved either.
                        true
                    }
            }
        )

    override fun saveRegisteredEvent(registeredEvent: RegisteredEvent): Completable =
        Completable.fromCallable {
            // The update and the possible insert share one transaction; if either throws,
            // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
            // the work back.
            databaseManager.database.beginTransaction()
            try {
                val result = databaseManager.database.update(
                    "registered_event",
                    registeredEvent.contentValues(),
                    "registeredEventUUID =?",
                    arrayOf(registeredEvent.uuid)
                )

                // update returns the number of rows changed, so 0 means no row with this uuid
                // exists yet and an insert follows; saving the same event twice therefore
                // overwrites the first row in place.
                if (result == 0)
                    databaseManager.database.insert(
                        "registered_event",
                        null,
                        registeredEvent.contentValues()
                    )

                // Races are saved only after this transaction ends, each in its own transaction,
                // so a race that fails never undoes the event row.
                databaseManager.database.setTransactionSuccessful()
            } finally {
                databaseManager.database.endTransaction()
            }
        }.andThen(saveVirtualRaces(registeredEvent.races))

    /*
        ******************************* VirtualRace database methods *******************************
     */
    override fun getEligibleActivityTypes(): ArrayList<ActivityType> {
        // Returns the field itself rather than a copy, so every caller receives the same
        // four-entry list.
        return eligibleActivityTypes
    }

    /**
     * Not an override; it reads all races stored under one event UUID, and virtualRaceFromCursor
     * runs one more segment query for each of them.
     */
    fun getRacesForRegisteredEvent(eventUUID: String): Single<List<VirtualRace>> =
        Single.fromCallable {
            val races = arrayListOf<VirtualRace>()

            databaseManager.database.query(
                "virtual_race",
                null,
                "eventUUID =?",
                arrayOf(eventUUID),
                null,
                null,
                null
            )!!.use {
                while (it.moveToNext()) {
                    races.add(virtualRaceFromCursor(it))
                }
            }

            // Returns a read-only copy; an event with no races yields an empty list.
            races.toList()
        }

    /**
     * Runs directly on the calling thread with no Rx wrapper, so retrieveAllRegisteredEvents can
     * call it from inside its own callable.
     */
    private fun retrieveAllVirtualRaces(): List<VirtualRace> {
        val races = arrayListOf<VirtualRace>()
        databaseManager.database.query(
            "virtual_race",
            null,
            null,
            null,
            null,
            null,
            null
        )!!.use {
            while (it.moveToNext()) {
                races.add(
                    virtualRaceFromCursor(it)
                )
            }
        }

        return races
    }

    override fun getQualifyingTripsForVirtualRace(
        startDate: Long,
        endDate: Long,
        raceDistanceMeters: Long,
        eligibleActivityTypes: List<ActivityType>
    ): Single<List<HistoricalTrip>> {
        // The query runs on subscription and returns every trip that can still count toward a race
        // of the given distance within the given time window.
        return Single.fromCallable {
            val trips = ArrayList<HistoricalTrip>()
            // Both date bounds and the distance bound are strict, so a trip starting exactly at
            // startDate is excluded, and for a 5000 m race a 5000 m trip fails while a 5001 m trip
            // passes.
            val selection = buildString {
                append("start_date > ?")
                append(" AND start_date < ?")
                append(" AND hasPoints = 1")
                append(" AND manual = 0")
                append(" AND trackingMode = 0")
                // IFNULL maps NULL to an empty string, so a trip whose event or race UUID is
                // either NULL or empty counts as not yet assigned.
                append(" AND IFNULL(virtualEventUUID, '') = ''")
                append(" AND IFNULL(virtualRaceUUID, '') = ''")
                append(" AND distance > ?")
            }

            // Only trips whose activity type is one of the eligible ones
            val activityTypeClause = " AND (" + eligibleActivityTypes.joinToString(separator = " OR ") {
                "activity_type = ?"
            } + ")"
            // Argument order must match the placeholders: start, end and distance fill the three
            // in selection, then one activity name per placeholder in the clause. With RUN and
            // WALK the clause is (activity_type = ? OR activity_type = ?) and the array holds five
            // strings.
            val selectionArgs = arrayListOf(startDate.toString(), endDate.toString(), raceDistanceMeters.toString())
            selectionArgs.addAll(eligibleActivityTypes.map { it.getName() })

            // If query returns null, ?.use is skipped and the empty list is returned.
            databaseManager.database.query(
                "trips",
                null,
                "$selection $activityTypeClause",
                selectionArgs.toTypedArray(),
                null,
                null,
                null
            )?.use {
                while (it.moveToNext()) {
                    // Each row becomes a trip through DatabaseManager.tripAtCursor.
                    trips += databaseManager.tripAtCursor(it, false, null)
                }
            }

            trips
        }
    }

    override fun saveRaceResults(results: VirtualRaceValidator.CachedRaceResults): Completable {
        // Upserts one cached result keyed by tripUUID inside a transaction, so saving again for
        // the same trip replaces its row instead of adding a second one.
        return Completable.fromAction {
            databaseManager.database.beginTransaction()
            try {
                val result = databaseManager.database.update(
                    "trip_race_results",
                    results.contentValues,
                    "tripUUID = ?",
                    arrayOf(results.tripUUID)
                )
                // No row updated means this trip has no cached result yet.
                if (result == 0) {
                    databaseManager.database.insert(
                        "trip_race_results",
                        null,
                        results.contentValues
                    )
                }
                databaseManager.database.setTransactionSuccessful()
            } finally {
                databaseManager.database.endTransaction()
            }
        }
    }

    override fun getCachedRaceResults(tripUUID: String): Maybe<VirtualRaceValidator.CachedRaceResults> {
        // An empty UUID completes empty at once, without querying the database.
        if (tripUUID.isEmpty()) return Maybe.empty()

        return Maybe.create { maybeEmitter ->
            databaseManager.database.query(
                "trip_race_results",
                null,
                "tripUUID = ?",
                arrayOf(tripUUID),
                null,
                null,
                null
            )!!.use {
                // Only the first matching row is read; the onComplete below has effect only when
                // no row matched.
                if (it.moveToFirst()) {
                    maybeEmitter.onSuccess(cachedRaceResultsFromCursor(it))
                }
            }

            maybeEmitter.onComplete()
        }
    }

    override fun getCompletedVirtualRaceTrips(): Observable<Trip> {
        // Emits every trip tied to both a virtual event and a virtual race, newest start first,
        // reading only the four listed columns.
        return Observable.create { emitter ->
            try {
                val columns = arrayOf("uuid", "start_date", "virtualEventUUID", "virtualRaceUUID")

                // Both UUIDs must be non-NULL and non-empty, so a trip with only one of them set
                // is not returned.
                val selection = "IFNULL(virtualEventUUID, '') != '' AND IFNULL(virtualRaceUUID, '') != ''"

                val orderBy = "start_date desc"

                databaseManager.database.query("trips", columns, selection, null, null, null, orderBy)!!.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The cursor is advanced before the trip is emitted, so the row has
                        // already been read into trip when downstream code runs.
                        while (!cursor.isAfterLast) {
                            val trip = databaseManager.tripAtCursor(cursor, false, columns)
                            cursor.moveToNext()
                            emitter.onNext(trip)
                        }
                    }
                }
                emitter.onComplete()
            } catch (t: Exception) {
                // Any exception from the query or from tripAtCursor ends the stream with onError
                // instead of being thrown from create; trips emitted before it have already been
                // delivered.
                emitter.onError(t)
            }
        }
    }

    /**
     * Saves races one after another; a failing race is logged and skipped, so the registered event
     * save still completes.
     */
    private fun saveVirtualRaces(virtualRaces: List<VirtualRace>): Completable =
        Completable.concat(
            virtualRaces.map { virtualRace ->
                saveVirtualRace(virtualRace)
                    .onErrorComplete { error ->
                        LogUtil.e(
                            javaClass.simpleName,
                            "Error saving virtual race. Proceeding with others",
                            error
                        )
                        true
                    }
            }
        )

    /**
     * Races are keyed by the pair raceUUID and eventUUID, so the same race UUID under two events
     * is stored as two rows.
     */
    fun saveVirtualRace(virtualRace: VirtualRace): Completable =
        Completable.fromCallable {
            databaseManager.database.beginTransaction()
            try {
                val result = databaseManager.database.update(
                    "virtual_race",
                    virtualRace.contentValues(),
                    "raceUUID =? AND eventUUID =?",
                    arrayOf(virtualRace.uuid, virtualRace.eventUUID)
                )

                // Inserts only when no row with that key pair was updated.
                if (result == 0)
                    databaseManager.database.insert(
                        "virtual_race",
                        null,
                        virtualRace.contentValues()
                    )

                // Segments are written after this transaction ends, each in its own transaction.
                databaseManager.database.setTransactionSuccessful()
            } finally {
                databaseManager.database.endTransaction()
            }
        }.andThen(saveSegmentsForVirtualRace(virtualRace))

    /*
        ******************************* Virtual Race Segment database methods *******************************
     */
    private fun saveSegmentsForVirtualRace(virtualRace: VirtualRace): Completable =
        when (virtualRace) {
            is IndividualVirtualRace -> Completable.complete()
            is RelayVirtualRace -> Completable.concat(
                virtualRace.segments.map { segment ->
                    saveVirtualRaceSegment(segment)
                        .onErrorComplete { error ->
                            LogUtil.e(
                                javaClass.simpleName,
                                "Error saving virtual race segment",
                                error
                            )
                            // Only relay races reach here, since individual races complete at once
                            // with nothing saved; a failing segment is logged and skipped so the
                            // race save still completes.
                            true
                        }
                }
            )
        }

    /**
     * Segments are keyed by segmentUUID, raceUUID and eventUUID together and are upserted the same
     * way as races and events.
     */
    private fun saveVirtualRaceSegment(segment: VirtualRaceSegment): Completable =
        Completable.fromCallable {
            databaseManager.database.beginTransaction()
            try {
                val result = databaseManager.database.update(
                    "virtual_race_segment",
                    segment.contentValues(),
                    "segmentUUID = ? AND raceUUID = ? AND eventUUID = ?",
                    arrayOf(segment.segmentUUID, segment.raceUUID, segment.eventUUID)
                )
                if (result == 0) {
                    databaseManager.database.insert(
                        "virtual_race_segment",
                        null,
                        segment.contentValues()
                    )
                }
                databaseManager.database.setTransactionSuccessful()
            } finally {
                databaseManager.database.endTransaction()
            }
        }


    /*
        ******************************* Helper methods *******************************
     */
    private fun availableEventRegistrationFromCursor(cursor: Cursor): AvailableEventRegistration =
        AvailableEventRegistration(
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "availableEventRegistrationUUID"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "eventName"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "logo"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "primaryColor"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "registrationUrl"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "eventDetailsUrl"
                )
            ),
            cursor.getColumnIndexOrThrow("registrationStartTime").let {
                // Each of the four time columns is checked with isNull first so a NULL value
                // becomes null rather than a number; isFeatured counts as true for any value above
                // 0, unlike valid and isTeamCaptain elsewhere, which must equal 1.
                if (cursor.isNull(it))
                    null
                else
                    cursor.getLong(it)
            },
            cursor.getColumnIndexOrThrow("registrationEndTime").let {
                if (cursor.isNull(it))
                    null
                else
                    cursor.getLong(it)
            },
            cursor.getColumnIndexOrThrow("eventStartDate").let {
                if (cursor.isNull(it))
                    null
                else
                    cursor.getLong(it)
            },
            cursor.getColumnIndexOrThrow("eventEndDate").let {
                if (cursor.isNull(it))
                    null
                else
                    cursor.getLong(it)
            },
            EventType.getByValue(
                cursor.getInt(
                    cursor.getColumnIndexOrThrow(
                        "eventType"
                    )
                )
            ),
            cursor.getInt(
                cursor.getColumnIndexOrThrow(
                    "isFeatured"
                )
            ) > 0,
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "location"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "country"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "province"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "city"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "tags"
                )
            ),
            cursor.getString(
                cursor.getColumnIndexOrThrow(
                    "searchTerms"
                )
            )
        )

    /**
     * Upserts a single registration keyed by its uuid in its own transaction; the list overload of
     * the same name calls this once per entry.
     */
    private fun saveAvailableEventRegistrations(eventRegistrations: AvailableEventRegistration): Completable {
        return Completable.fromCallable {
            databaseManager.database.beginTransaction()
            try {
                val updateCount = databaseManager.database.update(
                    "available_event_registration",
                    eventRegistrations.contentValues(),
                    "availableEventRegistrationUUID =?",
                    arrayOf<String>(eventRegistrations.uuid)
                )

                // A count of 0 means the uuid is new, so the row is inserted.
                if (updateCount == 0) {
                    databaseManager.database.insert(
                        "available_event_registration",
                        null,
                        eventRegistrations.contentValues()
                    )
                }
                databaseManager.database.setTransactionSuccessful()
            } finally {
                databaseManager.database.endTransaction()
            }
        }
    }

    private fun cachedRaceResultsFromCursor(cursor: Cursor): VirtualRaceValidator.CachedRaceResults {
        val tripUUID = cursor.getString(cursor.getColumnIndexOrThrow("tripUUID"))
        // The stored last_point_timestamp becomes the lastUpdated value of the cached result.
        val lastUpdated = cursor.getLong(cursor.getColumnIndexOrThrow("last_point_timestamp"))

        // True only when the column holds exactly 1; 0, 2 or any other value reads as false.
        val valid = cursor.getInt(cursor.getColumnIndexOrThrow("valid")) == 1
        val distance = cursor.getDouble(cursor.getColumnIndexOrThrow("distance"))
        val time = cursor.getDouble(cursor.getColumnIndexOrThrow("time"))
        val pace = cursor.getDouble(cursor.getColumnIndexOrThrow("pace"))
        val speed = cursor.getDouble(cursor.getColumnIndexOrThrow("speed"))

        // The four measures go to RaceResults in the order distance, time, pace, speed, matching
        // the columns read above.
        val results = VirtualRaceValidator.RaceResults(valid, distance, time, pace, speed)

        return VirtualRaceValidator.CachedRaceResults(results, tripUUID, lastUpdated)
    }

    private fun registeredEventFromCursor(
        cursor: Cursor,
        virtualEventUUID: String,
        races: List<VirtualRace>
    ): RegisteredEvent {
        val externalEventUUID = cursor.getString(cursor.getColumnIndexOrThrow("externalEventUUID"))
        val eventName = cursor.getString(cursor.getColumnIndexOrThrow("eventName"))
        val logo = cursor.getString(cursor.getColumnIndexOrThrow("logo"))
        // status holds an enum constant name, and valueOf throws IllegalArgumentException for any
        // other string, which fails the query that is building this event.
        val eventRegistrationStatus = EventRegistrationStatus.valueOf(
            cursor.getString(
                cursor.getColumnIndexOrThrow("status")
            )
        )
        val subEventName = cursor.getString(cursor.getColumnIndexOrThrow("subEventName"))
        val primaryColor = cursor.getString(cursor.getColumnIndexOrThrow("primaryColor"))
        val registrationUrl =
            cursor.getColumnIndexOrThrow("registrationUrl")
                .let {
                    if (cursor.isNull(it))
                        null
                    else
                        cursor.getString(it)
                }

        // segmentUUID and teamName are the nullable columns that decide below whether this row
        // becomes a relay registration.
        val segmentUUID = cursor.getColumnIndexOrThrow("segmentUUID")
            .let {
                if (cursor.isNull(it))
                    null
                else
                    cursor.getString(it)
            }

        val teamName = cursor.getColumnIndexOrThrow("teamName")
            .let {
                if (cursor.isNull(it))
                    null
                else
                    cursor.getString(it)
            }
        val completionDate = cursor.getColumnIndexOrThrow("completionDate")
            .let {
                if (cursor.isNull(it))
                    null
                else
                    cursor.getLong(it)
            }
        val manageTeamUrl =
            cursor.getColumnIndexOrThrow("manageTeamUrl")
                .let {
                    if (cursor.isNull(it))
                        null
                    else
                        cursor.getString(it)
                }
        val joinTeamUrl =
            cursor.getColumnIndexOrThrow("joinTeamUrl")
                .let {
                    if (cursor.isNull(it))
                        null
                    else
                        cursor.getString(it)
                }
        // Kept as the raw int and converted with EventType.getByValue for whichever event type is
        // built.
        val eventType = cursor.getInt(cursor.getColumnIndexOrThrow("eventType"))
        val participantUrl =
            cursor.getColumnIndexOrThrow("participantUrl")
                .let {
                    if (cursor.isNull(it))
                        null
                    else
                        cursor.getString(it)
                }
        val eventDetailsUrl =
            cursor.getColumnIndexOrThrow("eventDetailsUrl")
                .let {
                    if (cursor.isNull(it))
                        null
                    else
                        cursor.getString(it)
                }

        // A relay event needs both segmentUUID and teamName set and exactly one race, which must
        // be a RelayVirtualRace; a row with a team name but two races, or with one individual
        // race, becomes an IndividualRegisteredEvent.
        return if (segmentUUID != null && teamName != null && races.size == 1 && races.first() is RelayVirtualRace) {
            RelayRegisteredEvent(
                virtualEventUUID,
                externalEventUUID,
                eventName,
                logo,
                eventRegistrationStatus,
                subEventName,
                races.first() as RelayVirtualRace,
                primaryColor,
                registrationUrl,
                manageTeamUrl,
                joinTeamUrl,
                segmentUUID,
                teamName,
                completionDate,
                EventType.getByValue(eventType),
                participantUrl,
                eventDetailsUrl
            )
        } else {
            // Only individual races are kept, so a relay race on an event that fails the relay
            // test is dropped; manageTeamUrl, joinTeamUrl, segmentUUID and teamName are not passed
            // to the individual type.
            val participatedIndividualRaces = races.mapNotNull { it as? IndividualVirtualRace }
            IndividualRegisteredEvent(
                virtualEventUUID,
                externalEventUUID,
                eventName,
                logo,
                eventRegistrationStatus,
                subEventName,
                participatedIndividualRaces,
                primaryColor,
                registrationUrl,
                completionDate,
                EventType.getByValue(eventType),
                participantUrl,
                eventDetailsUrl
            )
        }
    }

    private fun virtualRaceFromCursor(cursor: Cursor): VirtualRace {
        val raceUUID = cursor.getString(cursor.getColumnIndexOrThrow("raceUUID"))
        val eventUUID = cursor.getString(cursor.getColumnIndexOrThrow("eventUUID"))
        val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        val startDate = cursor.getColumnIndexOrThrow("startDate").let {
            if (cursor.isNull(it))
                null
            else
                cursor.getLong(it)
        }
        val endDate = cursor.getColumnIndexOrThrow("endDate").let {
            if (cursor.isNull(it))
                null
            else
                cursor.getLong(it)
        }
        val distanceMeters = cursor.getLong(cursor.getColumnIndexOrThrow("distanceMeters"))
        val resultsURL = cursor.getColumnIndexOrThrow("resultsUrl").let {
            if (cursor.isNull(it))
                null
            else
                cursor.getString(it)
        }
        // Runs another query on the same database for this race's segments while the race cursor
        // is still open, so reading n races issues n extra queries.
        val segments = getSegmentsForVirtualRace(raceUUID, eventUUID)
        // The audio cue settings come from columns of this same race row.
        val raceModeAudioStatus = getRaceModeAudioStatus(cursor)

        // Any stored segment makes the race a relay race; with none, getSegmentsForVirtualRace
        // returns null and an individual race is built, so the race type is never read from a
        // column.
        return if (!segments.isNullOrEmpty()) {
            RelayVirtualRace(
                raceUUID,
                eventUUID,
                name,
                startDate,
                endDate,
                distanceMeters,
                segments,
                resultsURL,
                raceModeAudioStatus
            )
        } else {
            IndividualVirtualRace(
                raceUUID,
                eventUUID,
                name,
                startDate,
                endDate,
                distanceMeters,
                resultsURL,
                raceModeAudioStatus
            )
        }
    }

    private fun getSegmentsForVirtualRace(raceUUID: String, eventUUID: String): List<VirtualRaceSegment>? =
        databaseManager.database.query(
            "virtual_race_segment",
            null,
            "raceUUID =? AND eventUUID =?",
            arrayOf(raceUUID, eventUUID),
            null,
            null,
            null
        )!!.use { cursor ->
            if (cursor.moveToFirst()) {
                // The first row is read after moveToFirst and the rest by moveToNext, so the list
                // keeps query order; a race with no segment rows yields null rather than an empty
                // list.
                val result = mutableListOf(segmentFromCursor(cursor, raceUUID, eventUUID))
                while (cursor.moveToNext()) {
                    result.add(segmentFromCursor(cursor, raceUUID, eventUUID))
                }
                result
            } else {
                null
            }
        }

    private fun segmentFromCursor(cursor: Cursor, raceUUID: String, eventUUID: String): VirtualRaceSegment {
        val segmentUUID = cursor.getString(cursor.getColumnIndexOrThrow("segmentUUID"))
        // The name columns may be NULL and then stay null on the segment.
        val firstName = cursor.getColumnIndexOrThrow("firstName").let { index ->
            if (cursor.isNull(index)) {
                null
            } else {
                cursor.getString(index)
            }
        }
        val lastName = cursor.getColumnIndexOrThrow("lastName").let { index ->
            if (cursor.isNull(index)) {
                null
            } else {
                cursor.getString(index)
            }
        }
        val type = cursor.getString(cursor.getColumnIndexOrThrow("type"))
        // Read as a string; when VirtualRaceSegmentStatus.fromString returns null the segment gets
        // OPEN instead of failing.
        val status = cursor.getString(cursor.getColumnIndexOrThrow("status"))
        val position = cursor.getInt(cursor.getColumnIndexOrThrow("position"))
        val distanceMeters =
            cursor.getLong(cursor.getColumnIndexOrThrow("distanceMeters"))
        // The userId column becomes a nullable Int named securedUserId; NULL means no user id is
        // stored.
        val securedUserId =
            cursor.getColumnIndexOrThrow("userId").let {
                if (cursor.isNull(it))
                    null
                else
                    cursor.getInt(it)
            }
        val tripUUID =
            cursor.getColumnIndexOrThrow("tripUUID").let {
                if (!cursor.isNull(it))
                    cursor.getString(it)
                else
                    null
            }
        // Becomes true only when the stored value is exactly 1.
        val isTeamCaptain =
            cursor.getInt(cursor.getColumnIndexOrThrow("isTeamCaptain"))

        return VirtualRaceSegment(
            segmentUUID,
            eventUUID,
            raceUUID,
            firstName,
            lastName,
            type,
            VirtualRaceSegmentStatus.fromString(status) ?: VirtualRaceSegmentStatus.OPEN,
            position,
            distanceMeters,
            isTeamCaptain == 1,
            securedUserId,
            tripUUID
        )
    }

    private fun getRaceModeAudioStatus(cursor: Cursor): RaceModeAudioStatus {
        // Audio cues count as available only when audioCuesAvailable is exactly 1; any other value
        // gives Unsupported and the other audio columns are never read.
        val audioCuesAvailable = cursor.getInt(
            cursor.getColumnIndexOrThrow("audioCuesAvailable")
        ) == 1

        return if (audioCuesAvailable) {
            // A NULL update time becomes 0L.
            val audioCueLastUpdated = cursor.getColumnIndexOrThrow("audioCueLastUpdatedEpoch").let {
                if (cursor.isNull(it)) null else cursor.getLong(it)
            } ?: 0L

            val audioCuesLocaleString = cursor.getColumnIndexOrThrow("audioCuesLocales").let {
                if (cursor.isNull(it)) null else cursor.getString(it)
            }

            // Comma-separated locale tags such as "en_US", split into language, country and variant
            val locales = audioCuesLocaleString?.split(",")?.map { it.trim() }?.map { localeString ->
                val localeParts: List<String> = localeString.split("_")
                // Each tag is split on underscores: en gives Locale("en"), en_US gives
                // Locale("en", "US"), and ja_JP_JP gives language, country and variant, with any
                // parts after the third ignored.
                when {
                    localeParts.size == 1 -> Locale(localeParts[0])
                    localeParts.size == 2 -> Locale(localeParts[0], localeParts[1])
                    localeParts.size > 2 -> Locale(localeParts[0], localeParts[1], localeParts[2])
                    else -> null
                }
            }?.filterNotNull()

            // A NULL locales column becomes an empty list through orEmpty, so Supported can carry
            // no locales at all.
            RaceModeAudioStatus.Supported(
                audioCueLastUpdated,
                locales.orEmpty()
            )
        } else {
            RaceModeAudioStatus.Unsupported
        }
    }
}
