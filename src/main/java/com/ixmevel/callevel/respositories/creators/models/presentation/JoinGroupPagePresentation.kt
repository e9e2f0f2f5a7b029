/*
 * Immutable join-page model whose groupId holds the owning group's uuid, not a page identifier.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class JoinGroupPagePresentation(val title: String,
                                     val groupId: String,
                                     val description: String,
                                     val backgroundImage: String)
