package com.ixmevel.callevel.virtualraces.util

import com.ixmevel.callevel.virtualraces.VirtualEventTag
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration

import java.util.ArrayList

/**
 * Maps from the raw tags on an [AvailableEventRegistration] into an ordered list of [VirtualEventTag] objects
 * that are sorted by their tag order.
 *
 * @return An ordered list of valid tags on the [AvailableEventRegistration] that have been mapped into a [VirtualEventTag]
 */
fun AvailableEventRegistration.mapTagsToVirtualEventTags(): List<VirtualEventTag> {
    // Null tags give an empty list. Empty pieces from ",," are dropped, unknown names are removed,
    // and duplicates are kept. The stable sort keeps input order for equal tagOrder.
    return tags?.split(",")?.asSequence()
        ?.filter { it.isNotEmpty() }
        ?.map { VirtualEventTag.getVirtualEventTag(it) }
        ?.filter { it != VirtualEventTag.UNKNOWN }
        ?.sortedBy { it.tagOrder }
        ?.toList()
        ?: ArrayList()
}
