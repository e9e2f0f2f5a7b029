/*
 * Immutable presentation model of a group, whose join-page model may be absent.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class GroupMetadata(
    val uuid: String,
    val title: String,
    val image: String,
    val joinGroupPagePresentation: JoinGroupPagePresentation?
)
