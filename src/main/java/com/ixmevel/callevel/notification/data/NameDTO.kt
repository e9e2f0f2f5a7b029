/*
 * Holds a name, an optional image URI and an update timestamp.
 */
package com.ixmevel.callevel.notification.data

data class NameDTO(
    val name: String?,
    val updatedAt: Long,
    val imageUri: String?,
)
