/*
 * Backs the create-announcement screen by turning a stream of view events into headline,
 * description, link and photo state, validating lengths and pushing results back through a relay.
 * `init` subscribes to both the view events and the image uploader's events. `OnResume` has to
 * arrive before sending, because `groupUuid` and `groupName` are lateinit and both logging and the
 * announcement body read them. Sending creates the announcement at once when there are no photos;
 * otherwise it uploads them first, and the uploader's success event passes the picture ids into
 * `createAnnouncement`. Links are stored apart from the description and appended with spaces when
 * the body is built, so every length check counts them.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.create

import android.net.Uri

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.announcements.domain.AnnouncementBody
import com.ixmevel.callevel.runninggroups.features.announcements.repository.AnnouncementsRepository
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGPrivacyInfo
import com.ixmevel.callevel.runninggroups.features.groups.helper.RGImageUploader
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

class CreateAnnouncementViewModel(
    private val logger: EventLogger,
    private val imageUploader: RGImageUploader,
    private val repository: AnnouncementsRepository
) : ViewModel() {

    /**
     * A `PublishRelay` keeps no history, so any event emitted before the view subscribes is lost;
     * it is exposed only as an `Observable`, so the view cannot push into it.
     */
    private val viewModelEventRelay = PublishRelay.create<CreateAnnouncementEvents.ViewModel>()
    val viewModelEvents: Observable<CreateAnnouncementEvents.ViewModel> = viewModelEventRelay

    /**
     * Set only by the `OnResume` event; reading either property before then throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var groupUuid: String
    private lateinit var groupName: String

    private val disposables = CompositeDisposable()

    private var headline = ""
    private var description = ""
    /**
     * Links keep their insertion order and duplicates are allowed; `remove` drops only the first
     * equal entry.
     */
    private val allLinks = mutableListOf<String>()

    private val allPhotos = mutableListOf<Uri>()

    /**
     * @param viewEvents view events observable
     */
    fun init(viewEvents: Observable<CreateAnnouncementEvents.View>) {
        // An error from the view stream is logged and ends this subscription, so no later view
        // events are handled.
        disposables.add(
            viewEvents
                .subscribeOn(Schedulers.io())
                .subscribe({ processViewEvent(it) }, { logE(this, "Error in view event subscription", it) })
        )

        // Each call to `init` adds another uploader subscription, so calling it twice would create
        // announcements twice per upload.
        processImageUploaderEvents()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun processViewEvent(event: CreateAnnouncementEvents.View) {
        when (event) {
            is CreateAnnouncementEvents.View.OnResume -> {
                viewCreated(event.groupUuid, event.groupName)
            }
            is CreateAnnouncementEvents.View.SendClicked -> sendClicked()
            is CreateAnnouncementEvents.View.OnHeadlineUpdated -> {
                // Stored without validating; the send state is only recomputed on `InputChanged`,
                // `LinkAdded` or `LinkRemoved`.
                headline = event.headline
            }
            is CreateAnnouncementEvents.View.OnDescriptionUpdated -> {
                description = event.description
            }
            is CreateAnnouncementEvents.View.InputChanged -> {
                validateViewState()
            }
            is CreateAnnouncementEvents.View.LinkButtonClicked -> {
                viewModelEventRelay.accept(
                    CreateAnnouncementEvents.ViewModel.OpenLinksModal(getRemainingCharactersCount())
                )
            }
            is CreateAnnouncementEvents.View.LinkAdded -> {
                allLinks.add(event.link)
                validateViewState()
            }
            is CreateAnnouncementEvents.View.PhotosAdded -> {
                // The new selection replaces all earlier photos rather than adding to them.
                allPhotos.clear()
                allPhotos.addAll(event.photos)
            }
            is CreateAnnouncementEvents.View.OnBackPressed -> {
                checkContent()
            }
            is CreateAnnouncementEvents.View.LinkRemoved -> {
                allLinks.remove(event.link)
                validateViewState()
            }
            is CreateAnnouncementEvents.View.PhotoRemoved -> {
                allPhotos.remove(event.image)
            }
        }
    }

    // Reserves one character for the space inserted before the first link when the description doesn't end in whitespace
    private fun getRemainingCharactersCount(): Int {
        // With description "Hi" and no links, the body does not end in whitespace, so the result
        // is 421 - 1 - 2 = 418.
        return if (isLastCharWhiteSpace(description)) {
            MAX_DESCRIPTION_STR_LENGTH - getDescriptionLength()
        } else {
            MAX_DESCRIPTION_STR_LENGTH - 1 - getDescriptionLength()
        }
    }

    private fun getLinksAndSpacesLength(): Int {
        // For description "Hi" and link "a.co", the body is "Hi a.co" (7 chars), giving 7 - 2 = 5.
        return getDescriptionLength() - description.length
    }

    private fun getEntireDescriptionBody(): String {
        var contentBody = description
        allLinks.forEachIndexed { index, string ->
            val linkWithSpace = when (index) {
                0 -> {
                    // An empty description is not counted as ending in whitespace, so even with no
                    // text the first link gets a leading space.
                    if (isLastCharWhiteSpace(contentBody)) string else " $string"
                }
                else -> " $string"
            }
            contentBody += linkWithSpace
        }
        return contentBody
    }

    private fun getDescriptionLength(): Int {
        return getEntireDescriptionBody().length
    }

    private fun viewCreated(groupUuid: String, groupName: String) {
        this.groupUuid = groupUuid
        this.groupName = groupName
    }

    private fun sendClicked() {
        logAction()
        // With photos present, creation waits for the uploader's `BulkImageUploadSuccess` event; a
        // failure emits `UploadPhotosFailure` instead.
        if (allPhotos.isEmpty()) {
            createAnnouncement(listOf())
        } else {
            imageUploader.bulkUploadImages(allPhotos)
        }
    }

    private fun logAction() {
        // Sending with neither links nor photos is also reported as "Photo".
        val sourceName = when {
            allLinks.isNotEmpty() && allPhotos.isNotEmpty() -> "All"
            allLinks.isNotEmpty() -> "Link"
            else -> "Photo"
        }
        val logEventData = ActionEventNameAndProperties.RunningGroupAnnouncementSentButtonPressed(groupName, groupUuid, "Send", sourceName)
        logger.logEventExternal(logEventData.getName(), logEventData.getProperties())
    }

    private fun processImageUploaderEvents() {
        // Handle events using RGImageUploader helper
        disposables.add(imageUploader
            .getEventsObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
            when (event) {
                is RGImageUploader.UploaderEvents.BulkImageUploadSuccess -> createAnnouncement(event.pictureIds)
                is RGImageUploader.UploaderEvents.ImageUploadFailure -> viewModelEventRelay.accept(CreateAnnouncementEvents.ViewModel.UploadPhotosFailure)
                else -> Unit
            }
        })
    }

    private fun createAnnouncement(pictureIds: List<String>) {
        // `UUID.fromString` throws `IllegalArgumentException` if `groupUuid` is malformed. The
        // privacy is always `PRIVATE`, and the description sent includes the appended links.
        val announcement = AnnouncementBody(
            UUID.fromString(groupUuid),
            getEntireDescriptionBody(),
            headline,
            RGPrivacyInfo.PRIVATE,
            pictureIds
        )

        // No scheduler is applied here, so the repository call runs wherever its `Single` or
        // `Completable` decides.
        disposables.add(repository
            .createAnnouncement(
                UUID.fromString(groupUuid),
                announcement
            )
            .subscribe(
                {
                    logD(this, "announcement created successfully")
                    viewModelEventRelay.accept(CreateAnnouncementEvents.ViewModel.CreateAnnouncementSuccess)
                },
                {
                    logE(this, "failed to created the announcement", it)
                    viewModelEventRelay.accept(CreateAnnouncementEvents.ViewModel.CreateAnnouncementFailure)
                }
            ))
    }

    private fun isLastCharWhiteSpace(text: String): Boolean {
        // An empty string returns false, so callers treat it as needing a separating space.
        return if (text.isNotEmpty()) text.last().isWhitespace() else false
    }

    private fun validateViewState() {
        val headlineValidation = when {
            // A 40-character headline gives `Valid(true)`, which flags that the limit has been
            // reached; 41 characters gives `Invalid`.
            headline.length > MAX_HEADLINE_STR_LENGTH -> AnnouncementStateValidationResult.Invalid
            headline.length == MAX_HEADLINE_STR_LENGTH -> AnnouncementStateValidationResult.Valid(true)
            else -> AnnouncementStateValidationResult.Valid(false)
        }
        val descriptionValidation = when {
            getDescriptionLength() > MAX_DESCRIPTION_STR_LENGTH -> AnnouncementStateValidationResult.Invalid
            getDescriptionLength() == MAX_DESCRIPTION_STR_LENGTH -> AnnouncementStateValidationResult.Valid(true)
            else -> AnnouncementStateValidationResult.Valid(false)
        }
        // Send is enabled only when the headline and the full body are non-blank and both are
        // within their limits. A description made only of links still counts as non-blank.
        val state = AnnouncementViewStateValidation(
            isSendEnabled = headline.isNotBlank() &&
                getEntireDescriptionBody().isNotBlank() &&
                headlineValidation is AnnouncementStateValidationResult.Valid &&
                descriptionValidation is AnnouncementStateValidationResult.Valid,
            headlineValidation = headlineValidation,
            descriptionValidation = descriptionValidation
        )
        // The counter passed to the view is the budget left for typed text after links and spaces.
        // For example, 421 - 5 = 416 with one link "a.co".
        viewModelEventRelay.accept(CreateAnnouncementEvents.ViewModel.StateValidated(state, MAX_DESCRIPTION_STR_LENGTH - getLinksAndSpacesLength()))
    }

    private fun checkContent() {
        // Any photo or link, even with empty text, is enough to warn that progress will be lost.
        val shouldShowProgressLossDialog = headline.isNotEmpty() || description.isNotEmpty() || allLinks.isNotEmpty() || allPhotos.isNotEmpty()
        viewModelEventRelay.accept(
            CreateAnnouncementEvents.ViewModel.HandleProgressLossDialog(shouldShowProgressLossDialog)
        )
    }

    companion object {
        /**
         * The description limit applies to the full body including links, whereas the headline
         * limit covers only the headline text.
         */
        private const val MAX_HEADLINE_STR_LENGTH = 40
        const val MAX_DESCRIPTION_STR_LENGTH = 421
    }
}
