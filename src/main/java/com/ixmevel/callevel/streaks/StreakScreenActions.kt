/*
 * Bundles streak screen callbacks; onButtonPressed receives the pressed button type and does
 * nothing by default.
 */
package com.ixmevel.callevel.streaks

data class StreakScreenActions(
    val onButtonPressed: (StreakScreenButtonTypes) -> Unit = {},
)
