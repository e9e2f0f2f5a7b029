package com.ixmevel.callevel.achievements.models.deserializer

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * The log of the achievements response deserializers, under one tag.
 */
internal object AchievementsDefaultLogger {
    private const val TAG = "Achievements"

    fun w(message: String) {
        LogUtil.w(TAG, message)
    }
}
