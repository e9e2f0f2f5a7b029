/*
 * Declares the sealed event hierarchy for creating an announcement: View events carry input such
 * as group details, headline and description text, links and photo URIs, while ViewModel events
 * carry results such as validation outcomes, counts and success or failure signals.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.create

import android.net.Uri

/**
 * Because the classes are sealed, a `when` over them can be exhaustive, so adding a subclass makes
 * every such `when` need a new branch.
 */
sealed class CreateAnnouncementEvents {
    sealed class View : CreateAnnouncementEvents() {
        data class OnResume(val groupUuid: String, val groupName: String) : View()
        data class OnHeadlineUpdated(val headline: String) : View()
        data class OnDescriptionUpdated(val description: String) : View()
        object LinkButtonClicked : View()
        data class LinkAdded(val link: String) : View()
        data class LinkRemoved(val link: String) : View()
        object InputChanged : View()
        object SendClicked : View()
        object OnBackPressed : View()
        /**
         * Removes one image by its `Uri`, whereas `PhotosAdded` passes a list so several photos
         * can arrive at once.
         */
        data class PhotoRemoved(val image: Uri) : View()
        data class PhotosAdded(val photos: List<Uri>) : View()
    }

    sealed class ViewModel : CreateAnnouncementEvents() {
        data class OpenLinksModal(val remainingCharactersCount: Int) : ViewModel()
        /**
         * Carries the validation result together with an updated maximum.
         */
        data class StateValidated(val result: AnnouncementViewStateValidation, val newMax: Int) : ViewModel()
        object CreateAnnouncementSuccess : ViewModel()
        object CreateAnnouncementFailure : ViewModel()
        object UploadPhotosFailure : ViewModel()
        data class HandleProgressLossDialog(val shouldShowDialog: Boolean) : ViewModel()
    }
}
