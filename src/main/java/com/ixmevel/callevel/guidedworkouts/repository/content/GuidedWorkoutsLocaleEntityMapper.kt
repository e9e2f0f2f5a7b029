/*
 * Turns a stored category locale row into a java.util.Locale.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity
import java.util.Locale

/**
 * Class used to map [GuidedWorkoutsCategoryLocaleEntity] to a [Locale].
 */
class GuidedWorkoutsLocaleEntityMapper : Mapper<GuidedWorkoutsCategoryLocaleEntity, Locale, Unit> {

    override fun mapItem(item: GuidedWorkoutsCategoryLocaleEntity, extras: Unit): Locale {
        // Nothing is validated or split here; the whole string is taken as the language part.
        return Locale(item.locale)
    }
}
