/*
 * Holds an announcement's author: a numeric user id, an optional name and picture, and a required
 * access level.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class AnnouncementAuthorDTO(val userId: Int,
                                 val name: String?,
                                 val profilePicture: String?,
                                 val accessLevel: String)
