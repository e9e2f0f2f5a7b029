/*
 * Keeps locally added individual and relay registered events in two in-memory lists, each mirrored
 * to its own serialized file in the app's files directory. Reads go through the individualEvents
 * and relayEvents getters, which emit the cached list or, on first access, read the file and cache
 * the result. The add, delete and update methods change a cached list at call time and rewrite its
 * file through saveEventsToFile when the returned Completable is subscribed. Most of them then
 * notify the cache policy holder on completion. Segment and race removal find the owning event,
 * rebuild it without the removed item and route it through updateRegisteredEvent.
 */
package com.ixmevel.callevel.races.debug

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.races.model.IndividualRegisteredEvent
import com.ixmevel.callevel.races.model.IndividualVirtualRace
import com.ixmevel.callevel.races.model.RaceModeAudioStatus
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.RelayVirtualRace
import com.ixmevel.callevel.races.model.VirtualRaceSegment
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class DebugRegisteredEventStore(
    private val context: Context
) {
    companion object {
        private const val TAG = "DebugRegisteredEventStore"

        /**
         * Holds the one store handed out by getInstance; it is created lazily on the first call.
         */
        private var instance: DebugRegisteredEventStore? = null

        /**
         * Returns the existing store if there is one, otherwise builds one around the application
         * context, so the store keeps that context rather than the one passed in.
         */
        fun getInstance(context: Context): DebugRegisteredEventStore {
            return instance ?: run {
                val debugRegisteredEventStore =
                    DebugRegisteredEventStore(context.applicationContext)
                instance = debugRegisteredEventStore
                debugRegisteredEventStore
            }
        }

        private const val INDIVIDUAL_EVENTS_FILE = "debug_individual_registered_events"
        private const val RELAY_EVENTS_FILE = "debug_relay_registered_events"
    }

    /**
     * The VirtualRaceCacheManager object is the holder, so every change notification in this class
     * goes to it.
     */
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder = VirtualRaceCacheManager

    /**
     * Null means the individual file has not been read yet; a non-null list is the cached copy
     * that saveEventsToFile writes out.
     */
    private var debugIndividualEvents: MutableList<IndividualRegisteredEvent>? = null
    private var debugRelayEvents: MutableList<RelayRegisteredEvent>? = null

    /**
     * When the list is already cached it is emitted without touching the file; otherwise the
     * returned Observable reads the file and fills the cache only once it is subscribed.
     */
    val individualEvents: Observable<IndividualRegisteredEvent> get() {
        debugIndividualEvents?.let {
            return Observable.fromIterable(it)
        }

        return loadIndividualEvents()
    }

    /**
     * Works like individualEvents, using the relay list and the relay file.
     */
    val relayEvents: Observable<RelayRegisteredEvent> get() {
        debugRelayEvents?.let {
            return Observable.fromIterable(it)
        }

        return loadRelayEvents()
    }

    /**
     * Adds a debug registered event and saves the matching event list to file.
     */
    fun addRegisteredEvent(registeredEvent: RegisteredEvent): Completable =
        when (registeredEvent) {
            is IndividualRegisteredEvent -> {
                // Reads the saved list synchronously on the caller's thread before adding, so the
                // new event is appended to what is on disk rather than replacing it when the file
                // is rewritten; a read error gives an empty list here.
                if (debugIndividualEvents == null) {
                    debugIndividualEvents = readIndividualEventsFromFile().blockingGet().toMutableList()
                }
                debugIndividualEvents?.add(registeredEvent)

                saveEventsToFile(FilePersistence.INDIVIDUAL)
            }
            is RelayRegisteredEvent -> {
                // Loads the relay list the same way before appending, so the rewritten relay file
                // keeps the earlier events.
                if (debugRelayEvents == null) {
                    debugRelayEvents = readRelayEventsFromFile().blockingGet().toMutableList()
                }
                debugRelayEvents?.add(registeredEvent)

                saveEventsToFile(FilePersistence.RELAY)
            }
        }
            .doOnComplete {
                // Tell the cache policy about the debug registered event change
                cachePolicyHolder.debugRegisteredEventAdded()
            }
            .doOnComplete {
                // Runs after the cache policy call, because doOnComplete actions run in the order
                // they are chained.
                LogUtil.d(TAG, "Added debug registered event: $registeredEvent")
            }

    /**
     * Removes every cached event with the same uuid, so duplicates are all dropped; the removal
     * happens when this method is called, while the file write waits for subscription.
     */
    fun deleteRegisteredEvent(registeredEvent: RegisteredEvent): Completable =
        when (registeredEvent) {
            is IndividualRegisteredEvent -> {
                debugIndividualEvents?.removeAll { event ->
                    event.uuid == registeredEvent.uuid
                }

                saveEventsToFile(FilePersistence.INDIVIDUAL)
            }
            is RelayRegisteredEvent -> {
                debugRelayEvents?.removeAll { event ->
                    event.uuid == registeredEvent.uuid
                }

                saveEventsToFile(FilePersistence.RELAY)
            }
        }
            .doOnComplete {
                // Tell the cache policy about the debug registered event change
                cachePolicyHolder.debugRegisteredEventRemoved()
            }

    /**
     * Replaces by uuid: all matching entries are removed and the new one is appended, so the
     * updated event moves to the end of the list. It does not notify the cache policy itself; the
     * segment and race removal methods do that.
     */
    fun updateRegisteredEvent(registeredEvent: RegisteredEvent): Completable =
        when (registeredEvent) {
            is IndividualRegisteredEvent -> {
                debugIndividualEvents?.removeAll { event ->
                    event.uuid == registeredEvent.uuid
                }

                debugIndividualEvents?.add(registeredEvent)

                saveEventsToFile(FilePersistence.INDIVIDUAL)
            }
            is RelayRegisteredEvent -> {
                debugRelayEvents?.removeAll { event ->
                    event.uuid == registeredEvent.uuid
                }

                debugRelayEvents?.add(registeredEvent)

                saveEventsToFile(FilePersistence.RELAY)
            }
        }

    /**
     * Picks the first relay event whose race holds a segment with the same segmentUUID. For
     * example, segments A, B, C with segment B give updatedSegments A, C. If no cached event
     * matches, or the relay list is not loaded, it returns an already completed Completable and
     * writes nothing.
     */
    fun deleteSegmentFromEvent(segment: VirtualRaceSegment): Completable {
        return debugRelayEvents
            ?.find { event ->
                event.race.segments.find { segmentToCheck ->
                    segment.segmentUUID == segmentToCheck.segmentUUID
                } != null
            }
            ?.let { event ->
                val updatedSegments = event.race.segments.filter { segmentToCheck ->
                    segment.segmentUUID != segmentToCheck.segmentUUID
                }

                val race = event.race
                // The rebuilt race copies every field of the old race except the segment list and
                // the audio status argument.
                val updatedRace = RelayVirtualRace(
                    race.uuid,
                    race.eventUUID,
                    race.name,
                    race.startDate,
                    race.endDate,
                    race.distanceMeters,
                    updatedSegments,
                    race.resultsUrl,
                    RaceModeAudioStatus.Unsupported
                )

                // Fields not passed here fall back to their constructor defaults
                val updatedEvent = RelayRegisteredEvent(
                    event.uuid,
                    event.externalEventUuid,
                    event.name,
                    event.logo,
                    event.status,
                    event.subEventName,
                    updatedRace,
                    event.primaryColor,
                    event.registrationUrl,
                    segmentUUID = event.segmentUUID,
                    teamName = event.teamName,
                    completionDate = event.completionDate
                )

                // Replaces the old event by uuid and saves the relay file; the notification
                // follows only if that save completes.
                updateRegisteredEvent(updatedEvent)
                    .doOnComplete {
                        // Tell the cache policy about the debug registered event change
                        cachePolicyHolder.debugRegisteredEventAdded()
                    }
            } ?: Completable.complete()
    }

    /**
     * Picks the first individual event with a race of this uuid; the filter below drops every race
     * that has that uuid, and with no match nothing is written.
     */
    fun deleteIndividualRaceFromEvent(race: IndividualVirtualRace): Completable {
        return debugIndividualEvents
            ?.find { event ->
                event.races.any { raceToCheck ->
                    raceToCheck.uuid == race.uuid
                }
            }
            ?.let { event ->
                val updatedRaces = event.races.filter { raceToCheck ->
                    raceToCheck.uuid != race.uuid
                }

                // Fields not passed here fall back to their constructor defaults
                val updatedEvent = IndividualRegisteredEvent(
                    event.uuid,
                    event.externalEventUuid,
                    event.name,
                    event.logo,
                    event.status,
                    event.subEventName,
                    updatedRaces,
                    event.primaryColor,
                    completionDate = event.completionDate
                )

                // Saves the individual file with the rebuilt event, then notifies the cache policy
                // once the save completes.
                updateRegisteredEvent(updatedEvent)
                    .doOnComplete {
                        // Tell the cache policy about the debug registered event change
                        cachePolicyHolder.debugRegisteredEventAdded()
                    }
            } ?: Completable.complete()
    }

    /**
     * Converts the array read from file into a mutable list and caches it on success. Read errors
     * have already become an empty array, so a failed read caches an empty list.
     */
    private fun loadIndividualEvents(): Observable<IndividualRegisteredEvent> =
        readIndividualEventsFromFile()
            .map { it.toMutableList() }
            .doOnSuccess {
                debugIndividualEvents = it
            }
            .toObservable()
            .flatMapIterable { it }

    /**
     * Mirrors loadIndividualEvents for the relay list and file.
     */
    private fun loadRelayEvents(): Observable<RelayRegisteredEvent> =
        readRelayEventsFromFile()
            .map { it.toMutableList() }
            .doOnSuccess {
                debugRelayEvents = it
            }
            .toObservable()
            .flatMapIterable { it }


    private fun readIndividualEventsFromFile(): Single<Array<IndividualRegisteredEvent>> =
        Single.fromCallable {
            // Uses the same name that FilePersistence.INDIVIDUAL saves to, so reads and writes
            // meet in one file.
            val file = File(context.filesDir, INDIVIDUAL_EVENTS_FILE)

            if (file.exists()) {

                // The file holds one serialized array written by saveEventsToFile; use closes both
                // streams even if reading throws.
                val events = FileInputStream(file).use { fileInputStream ->
                    ObjectInputStream(fileInputStream).use { objectInputStream ->
                        objectInputStream.readObject() as Array<IndividualRegisteredEvent>
                    }
                }

                events
            } else {
                arrayOf()
            }
        }
            .doOnError { e ->
                LogUtil.e(TAG, "Error reading file", e)
            }
            .onErrorReturn {
                // Any error from opening or deserializing is logged above and becomes an empty
                // array, so callers never receive a read error.
                arrayOf()
            }

    private fun readRelayEventsFromFile(): Single<Array<RelayRegisteredEvent>> =
        Single.fromCallable {
            // Reads from the same file that FilePersistence.RELAY saves to.
            val file = File(context.filesDir, RELAY_EVENTS_FILE)

            if (file.exists()) {
                // Deserializes the single relay array that saveEventsToFile wrote.
                val events = FileInputStream(file).use { fileInputStream ->
                    ObjectInputStream(fileInputStream).use { objectInputStream ->
                        objectInputStream.readObject() as Array<RelayRegisteredEvent>
                    }
                }

                events
            } else {
                arrayOf()
            }
        }
            .doOnError { e ->
                LogUtil.e(TAG, "Error reading file", e)
            }
            .onErrorReturn {
                // Failures end as an empty relay array after being logged.
                arrayOf()
            }

    /**
     * Serializes the current cached list for the given kind as one array and overwrites its file;
     * nothing runs until the Completable is subscribed, and write errors are logged and still
     * passed on.
     */
    private fun saveEventsToFile(filePersistence: FilePersistence): Completable =
        Completable.fromCallable {
            val file = File(context.filesDir, filePersistence.fileName)
            val events = when (filePersistence) {
                FilePersistence.INDIVIDUAL -> debugIndividualEvents
                FilePersistence.RELAY -> debugRelayEvents
            }
            // A list that was never loaded leaves the saved file as it is.
            if (events == null) return@fromCallable Unit
            // Opening a FileOutputStream this way truncates any existing file, so the new array
            // replaces the old contents.
            val fileOutputStream = FileOutputStream(file)
            val objectOutputStream = ObjectOutputStream(fileOutputStream)

            when (filePersistence) {
                FilePersistence.INDIVIDUAL -> {
                    objectOutputStream.writeObject(debugIndividualEvents?.toTypedArray())
                }
                FilePersistence.RELAY -> {
                    objectOutputStream.writeObject(debugRelayEvents?.toTypedArray())
                }
            }

            // Closing the object stream flushes it and also closes the file stream beneath it.
            objectOutputStream.close()
        }
            .doOnError { e ->
                LogUtil.e(TAG, "Error saving events", e)
            }

    /**
     * Ties each list kind to its file name; saveEventsToFile uses it to choose both the file and
     * the list.
     */
    private enum class FilePersistence(val fileName: String) {
        INDIVIDUAL(INDIVIDUAL_EVENTS_FILE),
        RELAY(RELAY_EVENTS_FILE)
    }
}
