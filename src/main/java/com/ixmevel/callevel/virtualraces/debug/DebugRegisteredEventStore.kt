/*
 * Keeps debug registered events in two in-memory lists, one for individual events and one for
 * relay events. Each list is loaded lazily from its own Java-serialized file under the app's files
 * directory and written back in full after each change. Reads go through the individualEvents and
 * relayEvents properties, which serve the cached list or else read the file and cache the result.
 * Mutating methods edit the list at call time, but the file write and the cache policy
 * notification only happen when the returned Completable is subscribed. Update and the race and
 * segment deletions act only on a list that is already loaded.
 */
package com.ixmevel.callevel.virtualraces.debug

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * A singleton store for managing debug Registered Event data locally.
 *
 */
class DebugRegisteredEventStore(private val context: Context) {

    companion object {
        private const val TAG = "DebugRegisteredEventStore"
        /**
         * Holds the single store, created on the first getInstance call and reused after that.
         */
        private var instance: DebugRegisteredEventStore? = null

        fun getInstance(context: Context): DebugRegisteredEventStore {
            // Wraps the application context rather than the caller's, because the instance lives
            // as long as the process.
            return instance ?: DebugRegisteredEventStore(context.applicationContext).also { instance = it }
        }
    }

    /**
     * Told after each completed add, delete or in-event removal, so the cached race data can react
     * to debug changes.
     */
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder = VirtualRaceCacheManager
    /**
     * Null means the file has not been read yet, which is different from an empty list;
     * saveEventsToFile and updateRegisteredEvent treat null as "leave the file alone".
     */
    private var debugIndividualEvents: MutableList<IndividualRegisteredEvent>? = null
    private var debugRelayEvents: MutableList<RelayRegisteredEvent>? = null

    /**
     * Each constant names the file under filesDir that holds one list, so individual and relay
     * events never share a file.
     */
    private enum class FilePersistence(val fileName: String) {
        INDIVIDUAL("debug_individual_registered_events"),
        RELAY("debug_relay_registered_events")
    }

    /**
     * Runs only on subscription and rewrites the whole file from the current list; errors are
     * logged and then passed to the subscriber.
     */
    private fun saveEventsToFile(filePersistence: FilePersistence): Completable = Completable.fromCallable {
            val file = File(context.filesDir, filePersistence.fileName)
            val events = when (filePersistence) {
                FilePersistence.INDIVIDUAL -> debugIndividualEvents
                FilePersistence.RELAY -> debugRelayEvents
            }
            // A list that was never loaded leaves the saved file as it is.
            if (events == null) return@fromCallable Unit
            // Opening the output stream truncates any existing file, so the file ends up holding
            // only what is written next.
            val fos = file.outputStream()
            val oos = ObjectOutputStream(fos)
            when (filePersistence) {
                // The list is written as an array, because readIndividualEventsFromFile and
                // readRelayEventsFromFile cast the stored object back to an array of the same
                // type.
                FilePersistence.INDIVIDUAL -> oos.writeObject(debugIndividualEvents?.toTypedArray())
                FilePersistence.RELAY -> oos.writeObject(debugRelayEvents?.toTypedArray())
            }
            oos.close()
        }.doOnError { LogUtil.e(TAG, "Error saving events", it) }


    /**
     * Adds a registered event to the appropriate data source.
     */
    fun addRegisteredEvent(event: RegisteredEvent): Completable {
        when (event) {
            is IndividualRegisteredEvent -> {
                if (debugIndividualEvents == null) {
                    // Reads the file synchronously on the calling thread before the Completable is
                    // returned; a failed read falls back to an empty array, so the add continues
                    // from an empty list.
                    debugIndividualEvents = readIndividualEventsFromFile().blockingGet().toMutableList()
                }
                // The event is added in memory right away, even if the returned Completable is
                // never subscribed; no duplicate uuid check is made.
                debugIndividualEvents?.add(event)

                return saveEventsToFile(FilePersistence.INDIVIDUAL)
                    .doOnComplete {
                        cachePolicyHolder.debugRegisteredEventAdded()
                        LogUtil.d(TAG, "Added debug registered event: $event")
                    }
            }

            is RelayRegisteredEvent -> {
                if (debugRelayEvents == null) {
                    debugRelayEvents = readRelayEventsFromFile().blockingGet().toMutableList()
                }
                debugRelayEvents?.add(event)

                return saveEventsToFile(FilePersistence.RELAY)
                    .doOnComplete {
                        cachePolicyHolder.debugRegisteredEventAdded()
                        LogUtil.d(TAG, "Added debug registered event: $event")
                    }
            }
        }
    }

    /**
     * Removes an individual race from the registered event that contains it.
     */
    fun deleteIndividualRaceFromEvent(race: IndividualVirtualRace): Completable {
        // Searches only the cached list, so if individual events were never loaded nothing matches
        // and an already-complete Completable is returned.
        val event = debugIndividualEvents?.find { registeredEvent ->
            registeredEvent.races.any { it.uuid == race.uuid }
        }
        event?.let {
            val updatedRaces = it.races.filterNot { existingRace -> existingRace.uuid == race.uuid }
            // Rebuilds the event with the same uuid and fields but without the race; for example,
            // races [A, B] minus B gives [A]. The event is kept even if its race list becomes
            // empty.
            val updatedEvent = IndividualRegisteredEvent(
                uuid = event.uuid,
                externalEventUuid = event.externalEventUuid,
                name = event.name,
                logo = event.logo,
                status = event.status,
                subEventName = event.subEventName,
                races = updatedRaces,
                primaryColor = event.primaryColor,
                completionDate = event.completionDate
            )
            // Reports the change as an addition, the same signal addRegisteredEvent sends.
            return updateRegisteredEvent(updatedEvent).doOnComplete {
                cachePolicyHolder.debugRegisteredEventAdded()
            }
        }
        return Completable.complete()
    }

    /**
     * Deletes a registered event from the appropriate data source.
     */
    fun deleteRegisteredEvent(event: RegisteredEvent): Completable {
        when (event) {
            is IndividualRegisteredEvent -> {
                // Matches by uuid, so every stored copy with that uuid is removed; with an
                // unloaded list nothing is removed, yet the removal callback still runs on
                // completion.
                debugIndividualEvents?.removeAll { it.uuid == event.uuid }
                return saveEventsToFile(FilePersistence.INDIVIDUAL)
                    .doOnComplete {
                        cachePolicyHolder.debugRegisteredEventRemoved()
                    }
            }

            is RelayRegisteredEvent -> {
                debugRelayEvents?.removeAll { it.uuid == event.uuid }
                return saveEventsToFile(FilePersistence.RELAY)
                    .doOnComplete {
                        cachePolicyHolder.debugRegisteredEventRemoved()
                    }
            }
        }
    }

    /**
     * Deletes a segment from an existing registered event.
     */
    fun deleteSegmentFromEvent(segment: VirtualRaceSegment): Completable {
        // Looks only in relay events whose race contains a segment with the same segmentUUID; the
        // first match is edited.
        val event = debugRelayEvents?.find { registeredEvent ->
            registeredEvent.race.segments.any { it.segmentUUID == segment.segmentUUID }
        }
        event?.let {
            val updatedSegments = event.race.segments.filterNot { it.segmentUUID == segment.segmentUUID }
            // Copies the event and race field by field with the segment filtered out, but sets
            // raceModeAudioStatus to Unsupported instead of keeping the stored value.
            val updatedEvent = RelayRegisteredEvent(
                uuid = event.uuid,
                externalEventUuid = event.externalEventUuid,
                name = event.name,
                logo = event.logo,
                status = event.status,
                subEventName = event.subEventName,
                race = RelayVirtualRace(
                    uuid = event.race.uuid,
                    eventUUID = event.race.eventUUID,
                    name = event.race.name,
                    startDate = event.race.startDate,
                    endDate = event.race.endDate,
                    distanceMeters = event.race.distanceMeters,
                    segments = updatedSegments,
                    resultsUrl = event.race.resultsUrl,
                    raceModeAudioStatus = RaceModeAudioStatus.Unsupported,
                ),
                primaryColor = event.primaryColor,
                registrationUrl = event.registrationUrl,
                segmentUUID = event.segmentUUID,
                teamName = event.teamName,
                completionDate = event.completionDate
            )

            return updateRegisteredEvent(updatedEvent).doOnComplete {
                cachePolicyHolder.debugRegisteredEventAdded()
            }
        }
        return Completable.complete()
    }

    /**
     * Returns a stream of individual events.
     */
    val individualEvents: Observable<IndividualRegisteredEvent> get() {
        // A loaded list is streamed directly, so it shows the in-memory state, including edits
        // whose save has not run yet.
        return debugIndividualEvents?.let {
            Observable.fromIterable(it)
        } ?: run {
            loadIndividualEvents()
        }
    }

    /**
     * Returns a stream of relay events.
     */
    val relayEvents: Observable<RelayRegisteredEvent> get() {
        // When the list is not loaded, subscribing reads the relay file and caches the result as a
        // side effect.
        return debugRelayEvents?.let {
            Observable.fromIterable(it)
        } ?: run {
            loadRelayEvents()
        }
    }

    /**
     * Updates an existing registered event by effectively deleting the existing event
     * and then adding the new and updated event
     */
    fun updateRegisteredEvent(event: RegisteredEvent): Completable {
        // Replacement is by uuid and the new event is appended, so order changes: [A, B, C]
        // updated with B' becomes [A, C, B']. No cache policy notification is sent here.
        return when (event) {
            is IndividualRegisteredEvent -> {
                debugIndividualEvents?.removeAll { it.uuid == event.uuid }
                debugIndividualEvents?.add(event)
                saveEventsToFile(FilePersistence.INDIVIDUAL)
            }

            is RelayRegisteredEvent -> {
                debugRelayEvents?.removeAll { it.uuid == event.uuid }
                debugRelayEvents?.add(event)
                saveEventsToFile(FilePersistence.RELAY)
            }
        }
    }


    /**
     * The cache is set in doOnSuccess, so it is filled only once the returned Observable is
     * subscribed.
     */
    private fun loadIndividualEvents(): Observable<IndividualRegisteredEvent> {
        // Because read errors become an empty array, a failed read also caches an empty list, and
        // later saves write from that list.
        return readIndividualEventsFromFile()
            .map { it.toMutableList() }
            .doOnSuccess { debugIndividualEvents = it }
            .toObservable()
            .flatMapIterable { it }
    }

    private fun loadRelayEvents(): Observable<RelayRegisteredEvent> {
        return readRelayEventsFromFile()
            .map { it.toMutableList() }
            .doOnSuccess { debugRelayEvents = it }
            .toObservable()
            .flatMapIterable { it }
    }

    /**
     * Deserializes the whole stored array at once; a missing file gives an empty array, and any
     * read or cast error is logged and also turned into an empty array.
     */
    @Suppress("UNCHECKED_CAST")
    private fun readIndividualEventsFromFile(): Single<Array<IndividualRegisteredEvent>> = Single.fromCallable {
            val file = File(context.filesDir, FilePersistence.INDIVIDUAL.fileName)
            // A missing file is the normal first-run case, not an error.
            if (file.exists()) {
                file.inputStream().use { fis ->
                    ObjectInputStream(fis).use { ois -> ois.readObject() as Array<IndividualRegisteredEvent> }
                }
            } else {
                emptyArray<IndividualRegisteredEvent>()
            }
        }.doOnError { LogUtil.e(TAG, "Error reading file", it) }
            .onErrorReturn { emptyArray() }


    /**
     * Mirrors readIndividualEventsFromFile for the relay file, with the same empty-array fallback
     * on a missing file or any error.
     */
    @Suppress("UNCHECKED_CAST")
    private fun readRelayEventsFromFile(): Single<Array<RelayRegisteredEvent>> = Single.fromCallable {
            val file = File(context.filesDir, FilePersistence.RELAY.fileName)
            // Both streams are closed by use, even if readObject or the cast throws.
            if (file.exists()) {
                file.inputStream().use { fis ->
                    ObjectInputStream(fis).use { ois -> ois.readObject() as Array<RelayRegisteredEvent> }
                }
            } else {
                emptyArray<RelayRegisteredEvent>()
            }
        }.doOnError { LogUtil.e(TAG, "Error reading file", it) }
            .onErrorReturn { emptyArray() }


}
