/*
 * Keeps an in-memory draft of a running group event as plain mutable fields. initializeNewEvent
 * copies a CreateEventViewState into the fields, and addImageState records the header image.
 * getDraftedRunningGroupEvent and getDraftedRunningGroupEventDto read the fields back as a view
 * state or a network payload, and clearDraft resets them. Writes happen only when the returned
 * Completables are subscribed, so that subscription must finish before reads see the new values.
 * createEvent hands a payload to the repository and does not touch the draft.
 */
package com.ixmevel.callevel.runningGroups.creators

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import com.ixmevel.callevel.runningGroups.ui.admin.CreateEventViewState
import com.ixmevel.callevel.runningGroups.ui.admin.ImageUploadState
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Completable

public class RunningGroupsEventCreatorImpl(
    private val repository: RunningGroupsRepository
) : RunningGroupsEventCreator {

    /**
     * Empty strings and zeros stand for unset values; eventName and startTime together decide
     * whether a draft exists.
     */
    private var eventName: String = ""
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var addressName: String = ""
    private var address1: String = ""
    private var address2: String = ""
    private var city: String = ""
    private var state: String = ""
    private var country: String = ""
    private var postalZip: String = ""
    private var latitude: Float = 0.0f
    private var longitude: Float = 0.0f
    private var maxCapacity: Int = 0
    private var level: Int = 0
    /**
     * Holds the numeric value of an ActivityType, turned back into the enum by
     * activityTypeFromValue when the draft is read.
     */
    private var activityType: Int = 0
    private var terrain: Int = 0
    private var email: String = ""
    private var description: String = ""
    private var imageState: ImageUploadState = ImageUploadState.NothingSelected
    /**
     * Set only through setGroupMetadata; initializeNewEvent leaves it alone, while clearDraft
     * nulls it.
     */
    private var groupMetadata: RunningGroupsMetadata? = null

    override fun setGroupMetadata(metadata: RunningGroupsMetadata?) {
        groupMetadata = metadata
    }

    override fun getGroupMetadata(): RunningGroupsMetadata? = groupMetadata

    override fun initializeNewEvent(newEvent: CreateEventViewState): Completable {
        // The callable's returned Completable.complete() is ignored by fromCallable; completion
        // comes from the callable returning normally.
        return Completable.fromCallable {
            eventName = newEvent.eventName
            startTime = newEvent.startTime
            endTime = newEvent.endTime
            addressName = newEvent.location.addressName
            // Nullable location parts are stored as "" or 0.0f, so a null address1 comes back as
            // "" and a null latitude as 0.0f when the draft is read.
            address1 = newEvent.location.address1 ?: ""
            address2 = newEvent.location.address2 ?: ""
            city = newEvent.location.city
            state = newEvent.location.state ?: ""
            country = newEvent.location.country ?: ""
            postalZip = newEvent.location.postalZip ?: ""
            latitude = newEvent.location.latitude ?: 0.0f
            longitude = newEvent.location.longitude ?: 0.0f
            maxCapacity = newEvent.capacity
            level = newEvent.level
            activityType = newEvent.activity.value
            terrain = newEvent.terrain
            email = newEvent.email
            description = newEvent.description
            Completable.complete()
        }
    }
    override fun addImageState(imageUploadState: ImageUploadState): Completable {
        // The image state is replaced only when this Completable is subscribed.
        return Completable.fromAction {
            imageState = imageUploadState
        }
    }
    override fun getDraftedRunningGroupEvent(): CreateEventViewState? {
        // A draft counts as absent only when both checks hold; an empty name with startTime 5000
        // still yields a draft.
        if (eventName.isEmpty() && startTime == 0L) return null
        // Rebuilds the view state from the fields alone, so any nulls from the original input
        // reappear as their stored defaults.
        return CreateEventViewState(
            eventName = eventName,
            startTime = startTime,
            endTime = endTime,
            location = RunningGroupLocationInfo(
                addressName = addressName,
                address1 = address1,
                address2 = address2,
                city = city,
                state = state,
                country = country,
                postalZip = postalZip,
                latitude = latitude,
                longitude = longitude
            ),
            capacity = maxCapacity,
            level = level,
            activity = ActivityType.activityTypeFromValue(activityType),
            terrain = terrain,
            email = email,
            description = description,
            imageState = imageState
        )
    }

    override fun clearDraft(): Completable {
        return Completable.fromCallable {
            eventName = ""
            startTime = 0
            endTime = 0
            addressName = ""
            address1 = ""
            address2 = ""
            city = ""
            state = ""
            country = ""
            postalZip = ""
            latitude = 0.0f
            longitude = 0.0f
            maxCapacity = 0
            level = 0
            // Resets to -1, not the initial 0, so the activity lookup sees -1 after a clear.
            activityType = -1
            terrain = 0
            email = ""
            description = ""
            imageState = ImageUploadState.NothingSelected
            // Clearing also drops the group metadata, unlike initializeNewEvent, which never
            // changes it.
            groupMetadata = null
            Completable.complete()
        }
    }

    override fun getDraftedRunningGroupEventDto(): RunningGroupsCreateEditEventDTO? {
        // Reuses the view-state emptiness check; the built view state is discarded and the payload
        // is filled from the fields directly.
        getDraftedRunningGroupEvent() ?: return null
        // Times are divided by 1000 and truncated, e.g. 90500 becomes 90. headerImage holds a
        // pictureId only when the image state is ImageUploaded, and null otherwise.
        return RunningGroupsCreateEditEventDTO(
            eventName = eventName,
            startDate = startTime / 1000,
            endDate = endTime / 1000,
            addressName = addressName,
            address1 = address1,
            address2 = address2,
            city = city,
            state = state,
            country = country,
            postalZip = postalZip,
            latitude = latitude,
            longitude = longitude,
            maxCapacity = maxCapacity,
            level = level,
            activityType = activityType,
            terrain = terrain,
            email = email,
            description = description,
            headerImage = (imageState as? ImageUploadState.ImageUploaded)?.pictureId
        )
    }

    override fun createEvent(groupUuid: String, payload: RunningGroupsCreateEditEventDTO): Completable {
        // Sends the given payload as is; it neither reads nor clears the draft.
        return repository.createEvent(groupUuid, payload)
    }
}
