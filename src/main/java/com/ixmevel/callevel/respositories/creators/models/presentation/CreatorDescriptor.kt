/*
 * Identifies a creator by uuid and names, with an optional primary group id.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class CreatorDescriptor(val uuid: String,
                             val internalName: String,
                             val name: String,
                             val primaryGroupId: String?)
