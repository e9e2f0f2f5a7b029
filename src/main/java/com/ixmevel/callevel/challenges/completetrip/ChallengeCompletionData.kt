/*
 * Carries a completed challenge's images, completion date, name, subtitle and three titled buttons
 * with click callbacks.
 */
package com.ixmevel.callevel.challenges.completetrip

import java.util.Date

/**
 * Only the secondary button's title and handler are non-nullable; the others may be null.
 */
data class ChallengeCompletionData(
    val bannerUrl: String?,
    val thumbUrl: String?,
    val completionDate: Date,
    val challengeName: String,
    val subtitle: String?,
    val tertiaryBtnTitle: String?,
    val tertiaryBtnOnClick: (() -> Unit)?,
    val primaryBtnTitle: String?,
    val primaryBtnOnClick: (() -> Unit)?,
    val secondaryBtnTitle: String,
    val secondaryBtnOnClick:() -> Unit
)
