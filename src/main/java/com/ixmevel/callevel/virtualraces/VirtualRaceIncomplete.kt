/*
 * An incomplete status holding one VirtualRaceIncompleteDto. Equality, hash and text all delegate
 * to that dto, as in a data class.
 */
package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto

class VirtualRaceIncomplete(val dto: VirtualRaceIncompleteDto) : IncompleteVirtualRaceStatus() {

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is VirtualRaceIncomplete) return false

        if (dto != other.dto) return false

        return true
    }

    override fun hashCode(): Int {
        return dto.hashCode()
    }

    override fun toString(): String {
        return "VirtualRaceIncomplete(dto=$dto)"
    }
}
