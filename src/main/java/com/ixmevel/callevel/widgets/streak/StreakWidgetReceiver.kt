package com.ixmevel.callevel.widgets.streak

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.ixmevel.callevel.widgets.WidgetsModule

/**
 * The system's entry point for the streak widget (registered in the manifest).
 */
class StreakWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = WidgetsModule.streakWidget()
}
