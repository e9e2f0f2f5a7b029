/*
 * Copies the two fields of a SaveAssociationBody, customWorkout and challenge, unchanged into a
 * SaveAssociationBodyDTO, and ignores the Unit extras argument.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

import com.ixmevel.callevel.core.util.Mapper

class SaveAssociationBodyMapper: Mapper<SaveAssociationBody, SaveAssociationBodyDTO, Unit> {
    override fun mapItem(item: SaveAssociationBody, extras: Unit): SaveAssociationBodyDTO {
        return SaveAssociationBodyDTO (
            customWorkout = item.customWorkout,
            challenge = item.challenge
        )
    }
}
