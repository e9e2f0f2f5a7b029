package com.ixmevel.callevel.challenges.util

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Resolves the progress text that a challenge cell shows under its progress bar. The text is kept
 * unresolved (a plain value, a string resource or a plural resource with its format arguments) so
 * that the view turns it into a string with its own resources.
 */
interface ChallengeUiProgressResolver {

    sealed class ChallengeProgressUiText {
        data class StringValue(val value: String) : ChallengeProgressUiText()

        data class ResourceString(
            @StringRes val resId: Int,
            val args: List<Any> = emptyList()
        ) : ChallengeProgressUiText()

        data class QuantityString(
            @PluralsRes val resId: Int,
            val quantity: Int,
            val args: List<Any> = emptyList()
        ) : ChallengeProgressUiText()
    }
}
