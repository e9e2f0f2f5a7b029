/*
 * Request body for posting an announcement to a group, with a numeric privacy level and a list of
 * image ids.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunninGroupsCreateNewAnnouncementDTO(
        val groupUuid: String,
        val message: String,
        val title: String,
        val privacyLevel: Int,
        val imageIds: List<String>)
