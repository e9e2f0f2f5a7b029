package com.ixmevel.callevel.me.lifetimeStats.ui.state

/**
 * How the profile stats chart draws its values: an area (line) chart or a bar chart.
 */
enum class ProfileStatsGraphType {
    AREA,
    BAR
}
