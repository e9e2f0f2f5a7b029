/*
 * Keeps debug virtual events in memory as two lists, one for individual events and one for relay
 * events, each backed by a Java-serialized array file in the app's files directory. Reads stream
 * the cached list, or load it from its file on first use; a missing or unreadable file yields no
 * events. Every change edits the in-memory list right away and then rewrites the whole file when
 * the returned Completable is subscribed. Adds load the list first when needed, while update and
 * delete only change a list that a read or add has already loaded. Successful saves are reported
 * to the cache policy holder.
 */
package com.ixmevel.callevel.virtualraces.debug

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class DebugVirtualEventStore(private val context: Context) {
    /**
     * Null means the file has not been read yet, which is different from an empty list. It is set
     * by loadIndividualEvents or addVirtualEvent.
     */
    private var debugIndividualEvents: MutableList<IndividualVirtualEvent>? = null
    private var debugRelayEvents: MutableList<RelayVirtualEvent>? = null
    /**
     * Always the VirtualRaceCacheManager object. It is told about each add or delete only after
     * the file write completes.
     */
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder = VirtualRaceCacheManager

    companion object {
        private var instance: DebugVirtualEventStore? = null

        /**
         * The first call builds the store with the application context, so it never holds an
         * Activity. Later calls return that same instance and ignore their argument.
         */
        fun getInstance(context: Context): DebugVirtualEventStore {
            return instance ?: DebugVirtualEventStore(context.applicationContext).also { instance = it }
        }
    }

    fun getIndividualEvents(): Observable<IndividualVirtualEvent> {
        // Once a list is cached, even an empty one, the file is not read again. The stream emits
        // whatever the list holds at subscription time.
        return debugIndividualEvents?.let { Observable.fromIterable(it) } ?: loadIndividualEvents()
    }

    fun getRelayEvents(): Observable<RelayVirtualEvent> {
        return debugRelayEvents?.let { Observable.fromIterable(it) } ?: loadRelayEvents()
    }

    /**
     * doOnSuccess stores the list before any element is emitted, so later calls use memory. A
     * failed read arrives here as an empty array, so that empty list is cached too.
     */
    private fun loadIndividualEvents(): Observable<IndividualVirtualEvent> {
        return readIndividualEventsFromFile()
            .map { it.toMutableList() }
            .doOnSuccess { debugIndividualEvents = it }
            .toObservable()
            .flatMapIterable { it }
    }

    private fun loadRelayEvents(): Observable<RelayVirtualEvent> {
        return readRelayEventsFromFile()
            .map { it.toMutableList() }
            .doOnSuccess { debugRelayEvents = it }
            .toObservable()
            .flatMapIterable { it }
    }

    /**
     * Runs on the subscribing thread when subscribed. A missing file gives an empty array, and any
     * exception while opening or deserializing is logged and also becomes an empty array.
     */
    private fun readIndividualEventsFromFile(): Single<Array<IndividualVirtualEvent>> {
        return Single.fromCallable {
            val file = File(context.filesDir, "debug_virtual_events")
            // This returns only from the fromCallable lambda.
            if (!file.exists()) return@fromCallable emptyArray<IndividualVirtualEvent>()

            file.inputStream().use { fileInputStream ->
                val objectInputStream = ObjectInputStream(fileInputStream)
                @Suppress("UNCHECKED_CAST")
                val events = objectInputStream.readObject() as Array<IndividualVirtualEvent>
                objectInputStream.close()
                events
            }
        }.doOnError { error ->
            LogUtil.e("DebugVirtualEventStore", "Error reading file", error)
        }
            .onErrorReturn { emptyArray() }
    }

    private fun readRelayEventsFromFile(): Single<Array<RelayVirtualEvent>> {
        return Single.fromCallable {
            // This name must match FilePersistence.RELAY.fileName, because saving and reading
            // locate the file separately.
            val file = File(context.filesDir, "debug_relay_virtual_events")
            if (!file.exists()) return@fromCallable emptyArray<RelayVirtualEvent>()

            file.inputStream().use { fileInputStream ->
                val objectInputStream = ObjectInputStream(fileInputStream)
                @Suppress("UNCHECKED_CAST")
                val events = objectInputStream.readObject() as Array<RelayVirtualEvent>
                objectInputStream.close()
                events
            }
        }.doOnError { error ->
            LogUtil.e("DebugVirtualEventStore", "Error reading file", error)
        }
            .onErrorReturn { emptyArray() }
    }

    /**
     * The when has no else branch, so VirtualEvent can only be one of these two kinds. The list is
     * loaded and changed right now, but the file is written only when the result is subscribed.
     */
    fun addVirtualEvent(event: VirtualEvent): Completable {
        val persistence = when (event) {
            is IndividualVirtualEvent -> {
                if (debugIndividualEvents == null) {
                    // blockingGet reads the file on the calling thread. If the read fails, it
                    // returns an empty list, not an error.
                    debugIndividualEvents = readIndividualEventsFromFile().blockingGet().toMutableList()
                }
                debugIndividualEvents?.add(event)
                FilePersistence.INDIVIDUAL
            }
            is RelayVirtualEvent -> {
                if (debugRelayEvents == null) {
                    debugRelayEvents = readRelayEventsFromFile().blockingGet().toMutableList()
                }
                debugRelayEvents?.add(event)
                FilePersistence.RELAY
            }
        }
        // The cache holder is notified before the log line, and neither runs if the save fails.
        return saveEventsToFile(persistence)
            .doOnComplete { cachePolicyHolder.debugVirtualEventAdded() }
            .doOnComplete {
                LogUtil.d(
                    "DebugVirtualEventStore",
                    "Added debug virtual event: $event"
                )
            }
    }

    /**
     * Searches only a list that is already loaded. If the list is not loaded or no event has a
     * race with this uuid, it completes without saving.
     */
    fun deleteIndividualRaceFromEvent(race: IndividualVirtualRace): Completable {
        debugIndividualEvents?.let { events ->
            val event = events.firstOrNull { it.races.any { eventRace -> eventRace.uuid == race.uuid } }

            event?.let {
                // Example: an event with races A, B and C, asked to delete B, is rebuilt with A
                // and C. All other fields are copied unchanged.
                val updatedRaces = event.races.filter { it.uuid != race.uuid }
                val updatedEvent = IndividualVirtualEvent(
                    uuid = event.uuid,
                    externalEventUuid = event.externalEventUuid,
                    name = event.name,
                    logo = event.logo,
                    status = event.status,
                    subEventName = event.subEventName,
                    races = updatedRaces,
                    primaryColor = event.primaryColor,
                    completionDate = event.completionDate,
                )
                // Replaces the stored event by uuid and, on success, sends the cache holder the
                // same notification that addVirtualEvent sends.
                return updateVirtualEvent(updatedEvent)
                    .doOnComplete { cachePolicyHolder.debugVirtualEventAdded() }
            }
        }
        return Completable.complete()
    }

    fun deleteSegmentFromEvent(segment: VirtualRaceSegment): Completable {
        // Finds the first loaded relay event whose race contains the segment's segmentUUID. If
        // there is none, it completes with nothing written.
        debugRelayEvents?.let { relayEvents ->
            val relayEvent = relayEvents.firstOrNull { event ->
                event.race.segments.any { it.segmentUUID == segment.segmentUUID }
            }

            relayEvent?.let {
                val updatedSegments =
                    relayEvent.race.segments.filter { it.segmentUUID != segment.segmentUUID }
                // Copies the race without that segment, except that raceModeAudioStatus is set to
                // Unsupported instead of copied.
                val updatedRace = RelayVirtualRace(
                    uuid = relayEvent.race.uuid,
                    eventUUID = relayEvent.race.eventUUID,
                    name = relayEvent.race.name,
                    startDate = relayEvent.race.startDate,
                    endDate = relayEvent.race.endDate,
                    distanceMeters = relayEvent.race.distanceMeters,
                    segments = updatedSegments,
                    resultsUrl = relayEvent.race.resultsUrl,
                    raceModeAudioStatus = RaceModeAudioStatus.Unsupported
                )
                val updatedEvent = RelayVirtualEvent(
                    uuid = relayEvent.uuid,
                    externalEventUuid = relayEvent.externalEventUuid,
                    name = relayEvent.name,
                    logo = relayEvent.logo,
                    status = relayEvent.status,
                    subEventName = relayEvent.subEventName,
                    race = updatedRace,
                    primaryColor = relayEvent.primaryColor,
                    registrationUrl = relayEvent.registrationUrl,
                    segmentUUID = relayEvent.segmentUUID,
                    teamName = relayEvent.teamName,
                    completionDate = relayEvent.completionDate
                )
                return updateVirtualEvent(updatedEvent)
                    .doOnComplete { cachePolicyHolder.debugVirtualEventAdded() }
            }
        }
            return Completable.complete()
    }

    /**
     * Removes every entry with the same uuid and appends the new one, so the updated event moves
     * to the end of the list. If the list was never loaded, nothing in memory changes.
     */
    fun updateVirtualEvent(event: VirtualEvent): Completable {
        return when (event) {
            is IndividualVirtualEvent -> {
                debugIndividualEvents?.removeAll { it.uuid == event.uuid }
                debugIndividualEvents?.add(event)
                saveEventsToFile(FilePersistence.INDIVIDUAL)
            }
            is RelayVirtualEvent -> {
                debugRelayEvents?.removeAll { it.uuid == event.uuid }
                debugRelayEvents?.add(event)
                saveEventsToFile(FilePersistence.RELAY)
            }
        }
    }

    /**
     * The list shrinks right away, and the file is rewritten even when no uuid matched.
     */
    fun deleteVirtualEvent(event: VirtualEvent): Completable {
        val persistence = when (event) {
            is IndividualVirtualEvent -> {
                debugIndividualEvents?.removeAll { it.uuid == event.uuid }
                FilePersistence.INDIVIDUAL
            }
            is RelayVirtualEvent -> {
                debugRelayEvents?.removeAll { it.uuid == event.uuid }
                FilePersistence.RELAY
            }
        }
        return saveEventsToFile(persistence)
            .doOnComplete { cachePolicyHolder.debugVirtualEventRemoved() }
    }

    /**
     * Overwrites the file with the full current list. Unlike the reads, errors are logged and then
     * passed on to the subscriber.
     */
    private fun saveEventsToFile(persistence: FilePersistence): Completable {
        return Completable.fromCallable {
            val file = File(context.filesDir, persistence.fileName)
            val fileOutputStream = file.outputStream()
            val objectOutputStream = ObjectOutputStream(fileOutputStream)
            when (persistence) {
                FilePersistence.INDIVIDUAL -> objectOutputStream.writeObject(debugIndividualEvents?.toTypedArray())
                FilePersistence.RELAY -> objectOutputStream.writeObject(debugRelayEvents?.toTypedArray())
            }
            objectOutputStream.close()
        }.doOnError { error ->
            LogUtil.e("DebugVirtualEventStore", "Error saving events", error)
        }
    }

    /**
     * These file names are the ones the read functions open directly.
     */
    private enum class FilePersistence(val fileName: String) {
        INDIVIDUAL("debug_virtual_events"),
        RELAY("debug_relay_virtual_events")
    }
}
