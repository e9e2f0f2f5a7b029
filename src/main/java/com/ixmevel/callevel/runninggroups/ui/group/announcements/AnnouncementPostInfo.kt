package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.os.Parcelable
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import kotlinx.parcelize.Parcelize

/**
 * One announcement as the announcements list hands it to the post page (an Intent extra, so
 * Parcelable). The list builds it under the names of the constructor; the post page reads the
 * same values as uuid, createdAt, numLikes, numComments, likedByUser, urls and author.
 */
@Parcelize
data class AnnouncementPostInfo(
    val announcementId: String,
    val groupLogo: String?,
    val groupName: String,
    val timestamp: Long,
    val title: String,
    val message: String,
    val likeCount: Int,
    val commentCount: Int,
    val isLiked: Boolean,
    val photos: List<String> = emptyList(),
    val authorInfo: AuthorInfo
) : Parcelable {

    val uuid: String get() = announcementId
    val createdAt: Long get() = timestamp
    val numLikes: Int get() = likeCount
    val numComments: Int get() = commentCount
    val likedByUser: Boolean get() = isLiked
    val urls: List<String> get() = photos
    val author: AuthorInfo get() = authorInfo

    /**
     * The announcement's author: admins and managers are shown as the group, members as themselves.
     */
    @Parcelize
    data class AuthorInfo(
        val userId: Int,
        val name: String?,
        val profilePicture: String?,
        val accessLevel: RunningGroupsAccessLevel
    ) : Parcelable
}
