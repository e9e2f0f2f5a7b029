/*
 * Keeps a working copy of a running-group event during editing, revalidates the whole form after
 * every field change and publishes each result through validationState. setEditedEvent must run
 * first: it seeds the private working copy and derives the header image state from the event's
 * URL. Each setter then swaps the working copy for a data-class copy with one field changed.
 * getPreviewState and getEventPayload read that copy together with imageState to build either a
 * preview model or a request DTO, while getEditedEvent returns the event as originally passed.
 */
package com.ixmevel.callevel.runningGroups.ui.event.editEvent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTime
import com.ixmevel.callevel.runningGroups.ui.admin.ImageUploadState
import com.ixmevel.callevel.runningGroups.ui.admin.RunningGroupsEventPreviewViewState
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventFormValidationHandler
import com.ixmevel.callevel.trips.model.ActivityType

class EditEventViewModel : ViewModel() {

    /**
     * Public and mutable, so the screen can replace it after an image is picked or uploaded; it
     * alone decides the preview header image and the payload's headerImage.
     */
    var imageState: ImageUploadState = ImageUploadState.NothingSelected
    private val formValidationHandler = RGEventFormValidationHandler()

    /**
     * Receives a fresh result on every setter call and from setEditedEvent, so observers always
     * see validation of the current working copy.
     */
    private val _validationState = MutableLiveData<RGEventFormValidationHandler.FormValidationResult>()
    val validationState: LiveData<RGEventFormValidationHandler.FormValidationResult> = _validationState
    var groupUuid: String? = null

    /**
     * The copy every setter and getter reads; calling any of them before setEditedEvent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _editedEvent: RunningGroupEvent
    /**
     * The setters never touch this reference; they only replace _editedEvent.
     */
    private var editedEvent: RunningGroupEvent? = null

    fun getEditedEvent() = editedEvent

    fun setEditedEvent(editedEvent: RunningGroupEvent?) {
        // A null argument throws here, before any state changes. validateData reads only
        // _editedEvent, so calling it before imageState is set gives the same result.
        this._editedEvent = editedEvent!!.copy()
        validateData()
        // Only an exactly empty URL counts as no image; any other string, even whitespace, becomes
        // ImageReceived.
        if (editedEvent.headerImgUrl == "") {
            imageState = ImageUploadState.NothingSelected
        } else {
            imageState = ImageUploadState.ImageReceived(editedEvent.headerImgUrl)
        }
        this.editedEvent = editedEvent
    }

    fun setEventName(name: String) {
        _editedEvent = _editedEvent.copy(name = name)
        validateData()
    }

    fun setStartTime(startTime: Long) {
        _editedEvent = _editedEvent.copy(startDateLong = startTime)
        validateData()
    }

    fun setEndTime(endTime: Long) {
        _editedEvent = _editedEvent.copy(endDateLong = endTime)
        validateData()
    }

    fun setLocation(location: RunningGroupLocationInfo) {
        _editedEvent = _editedEvent.copy(location = location)
        validateData()
    }

    fun setLevel(serverVal: Int) {
        // first throws NoSuchElementException when no level has the given serverVal, leaving the
        // working copy unchanged.
        _editedEvent = _editedEvent.copy(level = RunningGroupsEventLevel.values().first { it.serverVal == serverVal })
        validateData()
    }

    fun setTerrain(serverVal: Int) {
        _editedEvent = _editedEvent.copy(terrain = RunningGroupsEventTerrain.values().first { it.serverVal == serverVal })
        validateData()
    }

    fun setActivity(index: Int) {
        // The index is the ordinal position in ActivityType; an index outside its range throws
        // before the copy is made.
        val type = ActivityType.values()[index]
        _editedEvent = _editedEvent.copy(activityType = type)
        validateData()
    }

    fun setCapacity(capacity: Int) {
        _editedEvent = _editedEvent.copy(maxCapacity = capacity)
        validateData()
    }

    fun setEmail(email: String) {
        _editedEvent = _editedEvent.copy(email = email)
        validateData()
    }

    fun setDescription(description: String) {
        _editedEvent = _editedEvent.copy(description = description)
        validateData()
    }

    /**
     * Calls imageState's preview mapping each time, so the preview reflects the latest image
     * state, not the one captured in setEditedEvent.
     */
    fun getPreviewState(): RunningGroupsEventPreviewViewState {
        return RunningGroupsEventPreviewViewState(
                name = _editedEvent.name,
                eventTime = RunningGroupsEventTime.getRgEventTime(_editedEvent.startDateLong, _editedEvent.endDateLong),
                location = _editedEvent.location,
                level = _editedEvent.level,
                terrain = _editedEvent.terrain,
                activityType = _editedEvent.activityType,
                email = _editedEvent.email,
                description = _editedEvent.description,
                hostName = _editedEvent.groupName,
                hostLogo = _editedEvent.groupLogo,
                headerImg = when (imageState) {
                    is ImageUploadState.ImageReceived -> RunningGroupsEventPreviewViewState.Image.Url((imageState as ImageUploadState.ImageReceived).imageUrl)
                    is ImageUploadState.ImageSelected -> RunningGroupsEventPreviewViewState.Image.Uri((imageState as ImageUploadState.ImageSelected).imageUri)
                    is ImageUploadState.ImageUploaded -> RunningGroupsEventPreviewViewState.Image.Uri((imageState as ImageUploadState.ImageUploaded).imageUri)
                    // Explicit casts are needed in the branches above because imageState is a
                    // mutable property, which Kotlin cannot smart-cast.
                    ImageUploadState.NothingSelected -> RunningGroupsEventPreviewViewState.Image.None
                }
        )
    }

    /**
     * Dates are converted from milliseconds to seconds by integer division, e.g. 1500 becomes 1.
     * The !! on state, country, postalZip, latitude and longitude throw if the location lacks
     * them. For headerImage, a received image sends its URL, an uploaded one sends its pictureId,
     * and a selected but not yet uploaded image sends null.
     */
    fun getEventPayload(): RunningGroupsCreateEditEventDTO {
        return RunningGroupsCreateEditEventDTO(
                eventName = _editedEvent.name,
                startDate = _editedEvent.startDateLong / 1000,
                endDate = _editedEvent.endDateLong / 1000,
                addressName = _editedEvent.location.addressName,
                address1 = _editedEvent.location.address1 ?: "",
                address2 = _editedEvent.location.address2 ?: "",
                city = _editedEvent.location.city,
                state = _editedEvent.location.state!!,
                country = _editedEvent.location.country!!,
                postalZip = _editedEvent.location.postalZip!!,
                latitude = _editedEvent.location.latitude!!,
                longitude = _editedEvent.location.longitude!!,
                maxCapacity = _editedEvent.maxCapacity,
                level = _editedEvent.level?.serverVal ?: 0,
                activityType = _editedEvent.activityType.value,
                terrain = _editedEvent.terrain?.serverVal ?: 0,
                email = _editedEvent.email ?: "",
                description = _editedEvent.description,
                headerImage = when (imageState) {
                    is ImageUploadState.ImageReceived -> (imageState as ImageUploadState.ImageReceived).imageUrl
                    is ImageUploadState.ImageUploaded -> (imageState as ImageUploadState.ImageUploaded).pictureId
                    else -> null
                }
        )
    }

    fun getActivityType(): ActivityType {
        return _editedEvent.activityType
    }

    /**
     * Returns 0 when no level is set, the same fallback used in the payload and in validation.
     */
    fun getDifficultyLevel(): Int {
        return _editedEvent.level?.serverVal ?: 0
    }

    /**
     * Returns 0 when no terrain is set, matching the payload's fallback.
     */
    fun getTerrain(): Int {
        return _editedEvent.terrain?.serverVal ?: 0
    }

    /**
     * Uses the same null fallbacks as getEventPayload (0 for level and terrain, empty email), so
     * validation checks the values that would be sent.
     */
    private fun validateData() {
        _validationState.value = formValidationHandler.validateForm(
                _editedEvent.name,
                _editedEvent.startDateLong,
                _editedEvent.endDateLong,
                _editedEvent.location,
                _editedEvent.maxCapacity,
                _editedEvent.level?.serverVal ?: 0,
                _editedEvent.terrain?.serverVal ?: 0,
                _editedEvent.email ?: "",
                _editedEvent.description
        )
    }
}
