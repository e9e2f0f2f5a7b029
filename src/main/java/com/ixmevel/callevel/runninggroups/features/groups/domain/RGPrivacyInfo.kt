/*
 * Lists the two group privacy levels, each pairing a text label with a string resource id.
 */
package com.ixmevel.callevel.runninggroups.features.groups.domain

import com.ixmevel.callevel.runninggroups.R

enum class RGPrivacyInfo(val privacy: String, val activityUiStringId:Int) {
    PUBLIC("Public", R.string.running_groups_group_privacy_level_public),
    PRIVATE("Private", R.string.running_groups_group_privacy_level_private);

    /**
     * Returns the label, so PRIVATE prints as "Private" instead of its constant name.
     */
    override fun toString(): String {
        return privacy
    }
}
