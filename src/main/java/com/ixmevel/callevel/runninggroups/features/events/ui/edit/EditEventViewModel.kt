/*
 * Holds an editable working copy of an event for an edit form, revalidates it after every field
 * change and publishes the result through validationState. setEditedEvent must run first: it fills
 * the private working copy, derives the image state from the header URL and keeps the event as
 * passed in editedEvent. Each setter swaps the working copy for a data-class copy with one field
 * changed, then revalidates. eventPayload and previewState read that working copy to build the
 * server request and the preview screen.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.runninggroups.features.events.data.dto.CreateEditEventDTO
import com.ixmevel.callevel.runninggroups.features.events.domain.Event
import com.ixmevel.callevel.runninggroups.features.events.domain.EventLevel
import com.ixmevel.callevel.runninggroups.features.events.domain.EventTerrain
import com.ixmevel.callevel.runninggroups.features.events.domain.EventTime
import com.ixmevel.callevel.runninggroups.features.events.handlers.EventFormValidationHandler
import com.ixmevel.callevel.runninggroups.features.events.ui.create.EventPreviewViewState
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGLocationInfo
import com.ixmevel.callevel.runninggroups.features.groups.helper.RGImageUploadState
import com.ixmevel.callevel.trips.model.ActivityType

class EditEventViewModel: ViewModel() {
    /**
     * Keeps the event exactly as passed to setEditedEvent; later setters change only _editedEvent,
     * so this stays unedited.
     */
    var editedEvent: Event? = null
        private set
    var groupUuid: String? = null

    private val formValidationHandler: EventFormValidationHandler = EventFormValidationHandler()
    /**
     * Publicly writable so callers can move it through selection and upload; eventPayload and
     * previewState both branch on its current subtype.
     */
    var imageState: RGImageUploadState = RGImageUploadState.NothingSelected


    /**
     * Working copy that every getter and setter reads; touching any of them before setEditedEvent
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var _editedEvent: Event

    private val _validationState: MutableLiveData<EventFormValidationHandler.FormValidationResult?> =
        MutableLiveData()

    val validationState: LiveData<EventFormValidationHandler.FormValidationResult?>
        get() = _validationState

    /**
     * A missing level or terrain is validated as 0 and a missing email as an empty string, the
     * same defaults eventPayload sends.
     */
    private fun validateData() {
        _validationState.value = formValidationHandler.validateForm(
            name = _editedEvent.name,
            startDateLong = _editedEvent.startDateLong,
            endDateLong = _editedEvent.endDateLong,
            event = _editedEvent.location,
            maxCapacity = _editedEvent.maxCapacity,
            level = _editedEvent.level?.serverVal ?: 0,
            terrain = _editedEvent.terrain?.serverVal ?: 0,
            email = _editedEvent.email ?: "",
            description = _editedEvent.description
        )
    }

    val activityType: ActivityType
        get() = _editedEvent.activityType

    /**
     * Returns 0 when no level is set, so callers get a number even for an unset level.
     */
    val difficultyLevel: Int
        get() = _editedEvent.level?.serverVal ?: 0

    /**
     * Dates are stored in milliseconds and divided by 1000 with truncation, e.g. 1,700,000,000,500
     * ms becomes 1,700,000,000 s. The !! on state, country, postal code, latitude and longitude
     * throw NullPointerException if the location lacks any of them. uuid carries the picture id
     * after an upload, the existing URL for a received image, and null otherwise.
     */
    val eventPayload: CreateEditEventDTO
        get() = CreateEditEventDTO(
            name = _editedEvent.name,
            // milliseconds to seconds
            startDate = _editedEvent.startDateLong / 1000,
            endDate = _editedEvent.endDateLong / 1000,
            addressName = _editedEvent.location.addressName,
            addressLine1 = _editedEvent.location.address1 ?: "",
            addressLine2 = _editedEvent.location.address2 ?: "",
            city = _editedEvent.location.city,
            state = _editedEvent.location.state!!,
            country = _editedEvent.location.country!!,
            postalCode = _editedEvent.location.postalZip!!,
            latitude = _editedEvent.location.latitude!!,
            longitude = _editedEvent.location.longitude!!,
            capacity = _editedEvent.maxCapacity,
            level = _editedEvent.level?.serverVal ?: 0,
            activityType = _editedEvent.activityType.value,
            effort = _editedEvent.terrain?.serverVal ?: 0,
            contact = _editedEvent.email ?: "",
            description = _editedEvent.description,
            uuid = when (imageState) {
                is RGImageUploadState.ImageUploaded -> (imageState as RGImageUploadState.ImageUploaded).pictureId
                is RGImageUploadState.ImageReceived -> (imageState as RGImageUploadState.ImageReceived).imageUrl
                else -> null
            }
        )


    val previewState: EventPreviewViewState?
        get() {
            // Server URLs become Url images, while locally selected or uploaded images use their
            // Uri; any upload state not listed makes the whole preview null.
            val image =
                when (val image = imageState) {
                    is RGImageUploadState.ImageReceived -> {
                        EventPreviewViewState.Image.Url(image.imageUrl)
                    }

                    is RGImageUploadState.ImageSelected -> {
                        EventPreviewViewState.Image.Uri(image.imageUri)
                    }

                    is RGImageUploadState.ImageUploaded -> {
                        EventPreviewViewState.Image.Uri(image.imageUri)
                    }

                    RGImageUploadState.NothingSelected -> {
                        EventPreviewViewState.Image.None
                    }

                    else -> return null
                }

            return EventPreviewViewState(
                title = _editedEvent.name,
                eventTime = EventTime.getRgEventTime(_editedEvent.startDateLong, _editedEvent.endDateLong),
                location = _editedEvent.location,
                level = _editedEvent.level,
                terrain = _editedEvent.terrain,
                activityType = _editedEvent.activityType,
                groupName = _editedEvent.groupName,
                groupLogo = _editedEvent.groupLogo,
                email = _editedEvent.email,
                description = _editedEvent.description,
                image = image
            )
        }

    /**
     * Returns 0 when no terrain is set, the same default used for validation and the payload.
     */
    val terrain: Int
        get() = _editedEvent.terrain?.serverVal ?: 0


    fun setActivity(activityTypeIndex: Int) {
        // The index is a position in ActivityType.entries, so a value outside its range throws
        // IndexOutOfBoundsException.
        val activityType = ActivityType.entries[activityTypeIndex]
        _editedEvent = _editedEvent.copy(activityType = activityType)
        validateData()
    }

    fun setCapacity(capacity: Int) {
        _editedEvent = _editedEvent.copy(maxCapacity = capacity)
        validateData()

    }

    fun setDescription(description: String) {
        _editedEvent = _editedEvent.copy(description = description)
        validateData()
    }

    fun setEditedEvent(value: Event) {
        // Copying gives the working copy its own instance, separate from the editedEvent reference
        // stored below.
        _editedEvent = value.copy()
        validateData()

        // An empty header URL means no image; any other value is treated as an image already on
        // the server.
        imageState = when (val url = value.headerImgUrl) {
            "" -> RGImageUploadState.NothingSelected
            else -> RGImageUploadState.ImageReceived(url)
        }

        this.editedEvent = value
    }

    fun setEmail(email: String) {
        _editedEvent = _editedEvent.copy(email = email)
        validateData()
    }

    fun setEndTime(time: Long) {
        _editedEvent = _editedEvent.copy(endDateLong = time)
        validateData()
    }

    fun setEventName(name: String) {
        _editedEvent = _editedEvent.copy(name = name)
        validateData()
    }

    fun setLevel(level: Int) {
        // Maps the server value back to its enum entry; first throws NoSuchElementException when
        // no EventLevel has that value.
        val level = EventLevel.entries.first { it.serverVal == level }
        _editedEvent = _editedEvent.copy(level = level)
        validateData()
    }

    fun setLocation(location: RGLocationInfo) {
        _editedEvent = _editedEvent.copy(location = location)
        validateData()
    }

    fun setStartTime(time: Long) {
        _editedEvent = _editedEvent.copy(startDateLong = time)
        validateData()
    }

    fun setTerrain(terrain: Int) {
        // Same lookup as setLevel, so an unknown terrain server value throws
        // NoSuchElementException before the working copy changes.
        val terrain = EventTerrain.entries.first { it.serverVal == terrain }
        _editedEvent = _editedEvent.copy(terrain = terrain)
        validateData()
    }
}
