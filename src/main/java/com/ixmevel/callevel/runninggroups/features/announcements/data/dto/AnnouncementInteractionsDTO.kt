/*
 * Holds like and comment counts and whether the user liked the announcement.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.data.dto

data class AnnouncementInteractionsDTO(
    val numLikes: Int,
    val numComments: Int,
    val likedByUser: Boolean
)
