/*
 * Collects an announcement draft (headline, description, links and photos) from view events and
 * reports validation results, dialogs and send outcomes back through viewModelEvents. The draft
 * fields are shared state that processViewEvent mutates and that validation, length counting and
 * sending all read. Sending logs an analytics event, then either creates the announcement directly
 * or first bulk-uploads the photos and creates it once the uploader reports success. init must be
 * called to start handling events, and an OnResume must arrive before sending, because the group
 * name and UUID are only set then.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.domain.RunningGroupNewAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupPrivacyInfo
import com.ixmevel.callevel.runningGroups.ui.group.helper.RGImageUploader
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID

class CreateAnnouncementViewModel constructor(
    private val logger: EventLogger,
    private val imageUploader: RGImageUploader,
    private val dataSource: RunningGroupsAnnouncementDataSource
) : ViewModel() {

    companion object {
        private const val HEADLINE_MAX_LENGTH = 40
        /**
         * This limit applies to the description plus appended links and their separating spaces,
         * not to the typed text alone.
         */
        private const val DESCRIPTION_MAX_LENGTH = 421
    }

    /**
     * Both are assigned only by viewCreated on OnResume; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var groupName: String
    private lateinit var groupUuid: String

    /**
     * A PublishRelay replays nothing, so events emitted before the view subscribes are lost, and
     * it never terminates, so one failure does not end the stream.
     */
    private val viewModelEventRelay: PublishRelay<CreateAnnouncementViewModelEvent> = PublishRelay.create()
    val viewModelEvents: Observable<CreateAnnouncementViewModelEvent> = viewModelEventRelay
    private val disposables: CompositeDisposable = CompositeDisposable()

    private var headline = ""
    private var description = ""
    private val allLinks = mutableListOf<String>()
    private val allPhotos = mutableListOf<Uri>()

    /**
     * Reports true if any draft field has content, so the view can decide whether to warn about
     * losing progress.
     */
    private fun checkContent() {
        val shouldShowDialog =
            headline.isNotEmpty() ||
                description.isNotEmpty() ||
                allLinks.isNotEmpty() ||
                allPhotos.isNotEmpty()

        viewModelEventRelay.accept(CreateAnnouncementViewModelEvent.HandleProgressLossDialog(shouldShowDialog))
    }

    /**
     * The announcement body is the description with the links appended; groupUuid must parse as a
     * UUID, or UUID.fromString throws before any request starts.
     */
    private fun createAnnouncement(pictureIds: List<String>) {
        val newAnnouncement = RunningGroupNewAnnouncement(
            groupUuid = UUID.fromString(groupUuid),
            message = getEntireDescriptionBody(),
            title = headline,
            privacyLevel = RunningGroupPrivacyInfo.PRIVATE,
            imageIds = pictureIds
        )

        // The subscription is kept in disposables, so onCleared cancels a request still in flight
        // and its outcome event is never emitted.
        disposables.add(
            dataSource.createAnnouncement(groupUuid, newAnnouncement)
                .subscribe(
                    {
                        logD(this, "announcement created successfully")
                        viewModelEventRelay.accept(CreateAnnouncementViewModelEvent.CreateAnnouncementSuccess)
                    },
                    {
                        logE(this, "failed to created the announcement", it)
                        viewModelEventRelay.accept(CreateAnnouncementViewModelEvent.CreateAnnouncementFailure)
                    }
                )
        )
    }

    // Length of the description together with all appended links and their separating spaces.
    private val descriptionLength: Int
        get() = getEntireDescriptionBody().length

    /**
     * Example: description "Hi" with links "a.com" and "b.com" gives "Hi a.com b.com", and "Hi "
     * gives the same string; an empty description gives " a.com b.com", because an empty string
     * does not end in whitespace.
     */
    private fun getEntireDescriptionBody(): String {
        var combinedAnnouncementBody = description
        allLinks.forEachIndexed { index, link ->
            val formattedLink =
                if (index == 0) {
                    // The first link is separated from the description by a space unless the description
                    // already ends in whitespace.
                    if (!combinedAnnouncementBody.isLastCharWhiteSpace()) " $link"
                    else link
                } else {
                    " $link"
                }

            combinedAnnouncementBody += formattedLink
        }

        return combinedAnnouncementBody
    }

    /**
     * Example: "Hi" with one link "a.com" gives a body of 8 characters, so links and spaces take
     * 6.
     */
    private fun getLinksAndSpacesLength(): Int {
        return descriptionLength - description.length
    }

    private fun getRemainingCharactersCount(): Int {
        // This function is to take in account to a scenario where a user has completely filled in 421 characters and inserts a link next.  This allows the user
        // to only be able to paste the entire link without a whitespace preceding to it inorder to comply with the maximum allowed limit.
        val maxAllowedCharacterLength =
            if (allLinks.isEmpty() && description.isLastCharWhiteSpace()) DESCRIPTION_MAX_LENGTH - descriptionLength
            else (DESCRIPTION_MAX_LENGTH - 1) - descriptionLength

        return maxAllowedCharacterLength
    }

    /**
     * An empty sequence counts as not ending in whitespace.
     */
    private fun CharSequence.isLastCharWhiteSpace() =
        if (this.isNotEmpty()) last().isWhitespace() else false

    private fun logAction() {

        // With neither links nor photos attached, this still falls through to "Photo".
        val attachedContentTypes = when {
            allLinks.isNotEmpty() && allPhotos.isNotEmpty() -> "All"
            allLinks.isNotEmpty() -> "Link"
            else -> "Photo"
        }

        val properties = ActionEventNameAndProperties.RunningGroupAnnouncementSentButtonPressed(
            groupName = groupName,
            groupUuid = groupUuid,
            buttonType = "Send",
            content = attachedContentTypes
        )

        logger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Only bulk success and image failure are acted on, and they are handled on the main thread,
     * so createAnnouncement starts there.
     */
    private fun processImageUploaderEvents() {
        disposables.add(
            imageUploader.getEventsObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { uploader ->
                    when (uploader) {
                        is RGImageUploader.UploaderEvents.BulkImageUploadSuccess -> createAnnouncement(uploader.pictureIds)
                        is RGImageUploader.UploaderEvents.ImageUploadFailure -> {
                            viewModelEventRelay.accept(CreateAnnouncementViewModelEvent.UploadPhotosFailure)
                        }
                        else -> {}
                    }
                }
        )
    }

    /**
     * Headline and description updates only store text; validation runs on InputChanged or on link
     * changes, while photo changes trigger none.
     */
    private fun processViewEvent(event: CreateAnnouncementViewEvent) {
        when (event) {
            is CreateAnnouncementViewEvent.OnResume ->
                viewCreated(groupUuid = event.groupUuid, groupName = event.groupName)

            is CreateAnnouncementViewEvent.SendClicked -> sendClicked()
            is CreateAnnouncementViewEvent.OnHeadlineUpdated -> headline = event.headline
            is CreateAnnouncementViewEvent.OnDescriptionUpdated -> description = event.description
            is CreateAnnouncementViewEvent.InputChanged -> validateViewState()
            is CreateAnnouncementViewEvent.LinkButtonClicked ->
                viewModelEventRelay.accept(CreateAnnouncementViewModelEvent.OpenLinksModal(getRemainingCharactersCount()))

            is CreateAnnouncementViewEvent.LinkAdded -> {
                allLinks.add(event.link)
                validateViewState()
            }

            is CreateAnnouncementViewEvent.LinkRemoved -> {
                // List.remove drops only the first equal entry, so one of two duplicate links
                // stays.
                allLinks.remove(event.link)
                validateViewState()
            }

            is CreateAnnouncementViewEvent.PhotosAdded -> {
                // Each PhotosAdded replaces the whole selection rather than appending, and null
                // entries are dropped.
                allPhotos.clear()
                allPhotos.addAll(event.photos.filterNotNull())
            }

            is CreateAnnouncementViewEvent.PhotoRemoved -> allPhotos.remove(event.image)
            is CreateAnnouncementViewEvent.OnBackPressed -> checkContent()
            else -> {}
        }
    }

    /**
     * With photos attached, creation waits for the uploader's BulkImageUploadSuccess event, which
     * supplies the image IDs.
     */
    private fun sendClicked() {
        logAction()

        if (allPhotos.isEmpty()) createAnnouncement(emptyList())
        else imageUploader.bulkUploadImages(allPhotos)
    }

    /**
     * Example: a 40-character headline is Valid with maxCharReached, and 41 is Invalid; the body
     * is non-blank whenever a link exists, even with an empty description.
     */
    private fun validateViewState() {
        val headlineState =
            when {
                headline.length > HEADLINE_MAX_LENGTH -> StateValidationResult.Invalid
                headline.length == HEADLINE_MAX_LENGTH -> StateValidationResult.Valid(maxCharReached = true)
                else -> StateValidationResult.Valid(maxCharReached = false)
            }

        val descriptionState =
            when {
                descriptionLength > DESCRIPTION_MAX_LENGTH -> StateValidationResult.Invalid
                descriptionLength == DESCRIPTION_MAX_LENGTH -> StateValidationResult.Valid(maxCharReached = true)
                else -> StateValidationResult.Valid(maxCharReached = false)
            }

        val validation = ViewStateValidation(
            isValid = headline.isNotBlank() &&
                getEntireDescriptionBody().isNotBlank() &&
                headlineState is StateValidationResult.Valid &&
                descriptionState is StateValidationResult.Valid,

            headline = headlineState,
            description = descriptionState
        )

        // Example: "Hi" plus "a.com" gives 421 - 6 = 415, the room left for the typed description
        // itself.
        val remainingCharactersCount = DESCRIPTION_MAX_LENGTH - getLinksAndSpacesLength()
        val newState = CreateAnnouncementViewModelEvent.StateValidated(validation, newMax = remainingCharactersCount)

        viewModelEventRelay.accept(newState)
    }

    /**
     * This runs on every OnResume, so later values overwrite earlier ones.
     */
    private fun viewCreated(groupUuid: String, groupName: String) {
        this.groupUuid = groupUuid
        this.groupName = groupName
    }

    /**
     * Each call adds another view-event and uploader subscription to disposables, so every event
     * is handled once per call.
     */
    fun init(viewEvents: Observable<CreateAnnouncementViewEvent>) {
        // Subscribed at once, on the caller's thread: the first OnResume comes from a lifecycle
        // subject that replays nothing, and the typed text from a subject that replays nothing.
        disposables.add(
            viewEvents
                .subscribe(
                    { processViewEvent(it) },
                    { logE(this, "Error in view event subscription", it) }
                )
        )

        processImageUploaderEvents()
    }

    /**
     * Disposing ends the view, uploader and pending create subscriptions together.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
