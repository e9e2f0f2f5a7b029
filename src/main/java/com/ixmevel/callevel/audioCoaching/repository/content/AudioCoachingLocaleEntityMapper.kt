/*
 * Turns a stored category locale row into a java.util.Locale. The single-argument constructor
 * takes the whole locale string as the language, with no country or variant parsed from it.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity
import com.ixmevel.callevel.core.util.Mapper
import java.util.Locale

class AudioCoachingLocaleEntityMapper : Mapper<AudioCoachingCategoryLocaleEntity, Locale, Unit> {
    override fun mapItem(item: AudioCoachingCategoryLocaleEntity, extras: Unit): Locale {
        return Locale(item.locale)
    }
}
