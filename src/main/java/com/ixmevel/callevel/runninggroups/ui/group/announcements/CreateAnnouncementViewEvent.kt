/*
 * Lists the closed set of inputs the create-announcement screen reports: lifecycle and button
 * presses as payload-free objects, and edits to the headline, description, links and photos as
 * data classes carrying the changed value.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.net.Uri

sealed class CreateAnnouncementViewEvent {
    object OnBackPressed : CreateAnnouncementViewEvent()
    object SendClicked : CreateAnnouncementViewEvent()
    object LinkButtonClicked : CreateAnnouncementViewEvent()
    object InputChanged : CreateAnnouncementViewEvent()
    data class OnHeadlineUpdated(val headline: String) : CreateAnnouncementViewEvent()
    data class OnDescriptionUpdated(val description: String) : CreateAnnouncementViewEvent()
    data class LinkAdded(val link: String) : CreateAnnouncementViewEvent()
    data class LinkRemoved(val link: String) : CreateAnnouncementViewEvent()
    /**
     * Added photos arrive as a list that may contain null Uris, while a removal names one non-null
     * Uri.
     */
    data class PhotosAdded(val photos: List<Uri?>) : CreateAnnouncementViewEvent()
    data class PhotoRemoved(val image: Uri) : CreateAnnouncementViewEvent()
    data class OnResume(val groupUuid: String, val groupName: String) : CreateAnnouncementViewEvent()
}
