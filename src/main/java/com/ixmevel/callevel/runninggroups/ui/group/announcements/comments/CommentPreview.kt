/*
 * Holds one comment's preview fields as a Parcelable, with the parcel code generated by
 * @Parcelize; the author fields and permissions may be null.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.comments

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CommentPreview (
    val commentUuid: String,
    val commentText: String,
    val postedAt: Long,
    val authorId: Int?,
    val authorName: String?,
    val authorAvatar: String?,
    val permissions: String?,
    val isRemoved: Boolean
) : Parcelable
