package com.ixmevel.callevel.ui.header

/**
 * What a [NavigationSectionHeader] shows: a title, an optional count, a divider and an end icon.
 * A tap on the row runs [onRowClick] or [action]; a tap on the end icon runs [onEndIconTap].
 */
data class NavigationSectionHeaderData(
    val title: String = "",
    val count: Int? = null,
    val amount: Int? = null,
    val showInfoIcon: Boolean = false,
    val showDivider: Boolean = false,
    val endIcon: NavigationSectionEndIcon? = null,
    val onEndIconTap: (() -> Unit)? = null,
    val action: (() -> Unit)? = null,
    val onRowClick: (() -> Unit)? = null,
)

/**
 * The icon at the end of a navigation section header: add something, or go to the section.
 */
enum class NavigationSectionEndIcon(val iconRes: Int) {
    ADD(android.R.drawable.ic_input_add),
    NAVIGATE(android.R.drawable.ic_media_play),
}
