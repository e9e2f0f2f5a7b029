package com.ixmevel.callevel.goals.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * Draws every placed goals widget with the widget's goal, or the empty or logged-out state.
 * Reads the goal synchronously, so call it off the main thread.
 */
class GoalsWidgetManagerImpl(context: Context) : GoalsWidgetManager {
    private val context = context.applicationContext

    override fun updateGoalsWidget() {
        val appWidgetManager = AppWidgetManager.getInstance(context) ?: return
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, GoalsWidget::class.java))
        if (widgetIds.isEmpty()) return
        val isLoggedIn = !RKPreferenceManager.getInstance(context).isAnonymous
        val goal = if (isLoggedIn) GoalsRepositoryImpl.getInstance(context).goalsForWidget.blockingGet() else null
        widgetIds.forEach { updateAppWidget(context, appWidgetManager, it, isLoggedIn, goal) }
    }
}
