package com.ixmevel.callevel.startscreen.habitPanel.ui.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One round button of the habit panel: its icon, its spoken label, which pane it opens, the text
 * drawn over the icon (the streak count), whether its pane is open, and its tap.
 */
data class HabitButtonUiState(
    @DrawableRes val icon: Int,
    @StringRes val contentDescription: Int,
    val name: HabitCircularButtonName,
    val text: String? = null,
    val isToggled: Boolean = false,
    val onClick: () -> Unit
)
