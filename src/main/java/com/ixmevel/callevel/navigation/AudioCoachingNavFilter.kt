/*
 * Filters navigation drawer items so that every item passes except the audio coaching item, which
 * passes only when the helper reports the feature as supported.
 */
package com.ixmevel.callevel.navigation

import com.ixmevel.callevel.audioCoaching.AudioCoachingNavHelper

class AudioCoachingNavFilter(
    private val acNavHelper: AudioCoachingNavHelper
): NavDrawerItemFilter {
    override val predicate: (NavDrawerItemProvider.NavDrawerItem) -> Boolean
        = { navDrawerItem ->
            navDrawerItem != NavDrawerItemProvider.NavDrawerItem.AUDIO_COACHING_NAV_ITEM || acNavHelper.isFeatureSupported()
        }
}
