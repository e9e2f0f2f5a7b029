/*
 * Holds the unviewed count the deserializer reads from data.unviewed.
 */
package com.ixmevel.callevel.notification.data

data class UnviewedResponseDTO(val unviewed: Int)
