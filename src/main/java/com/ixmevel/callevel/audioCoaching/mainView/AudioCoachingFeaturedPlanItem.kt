/*
 * Plain value holder for one featured plan, carrying its identifiers, display text, image
 * references, plan type, enrollment flag and Go requirement.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType

data class AudioCoachingFeaturedPlanItem(
    val uuid: String,
    val name: String,
    val tagLine: String,
    val heroImage: String,
    val planArtImage: String,
    val planType: AudioCoachingPlanType,
    val internalName: String,
    val isEnrolled: Boolean,
    val isGoRequired: Boolean
)
