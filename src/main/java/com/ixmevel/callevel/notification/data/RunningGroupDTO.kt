/*
 * Group reference with non-null UUID and name; groupIcon may be null.
 */
package com.ixmevel.callevel.notification.data

data class RunningGroupDTO(val groupUuid: String, val groupName: String, val groupIcon: String?  )
