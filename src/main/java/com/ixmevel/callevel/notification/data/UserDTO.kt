/*
 * User reference keyed by a Long userId; name and imageUri may be null.
 */
package com.ixmevel.callevel.notification.data

data class UserDTO(val name: String?, val userId: Long, val imageUri: String?)
