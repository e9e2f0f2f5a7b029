package com.ixmevel.callevel.startscreen.habitPanel.ui.state

/** The habit panel's round buttons, each opening its pane; analyticsName is what a press logs. */
enum class HabitCircularButtonName(val analyticsName: String) {
    STREAK("Streak"),
    GOALS("Goals"),
    CHALLENGES("Challenges"),
    COMPARE("Compare")
}
