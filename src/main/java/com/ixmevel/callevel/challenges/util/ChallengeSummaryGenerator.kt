package com.ixmevel.callevel.challenges.util

import android.content.Context
import com.ixmevel.callevel.challenges.data.model.Challenge

/**
 * The list cell's description and user count of a challenge.
 */
data class ChallengeSummary(val description: String, val userCount: String)

interface ChallengeSummaryGenerator {
    fun getSummary(context: Context, challenge: Challenge): ChallengeSummary
}
