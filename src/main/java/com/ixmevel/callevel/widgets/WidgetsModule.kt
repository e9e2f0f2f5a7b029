/*
 * Holds the three objects that widget code reads through this module, all set together by init,
 * plus one shared streak widget instance.
 */
package com.ixmevel.callevel.widgets

import android.app.Application
import androidx.glance.appwidget.GlanceAppWidget
import com.ixmevel.callevel.widgets.streak.StreakWidget

/**
 * The app's home screen widgets (the streak widget). Call init before a widget is drawn.
 */
object WidgetsModule {

    /**
     * Reading any of these before init throws UninitializedPropertyAccessException. The setters
     * are private, so only init assigns them.
     */
    internal lateinit var application: Application
        private set

    internal lateinit var dependenciesProvider: WidgetsDependenciesProvider
        private set

    internal lateinit var dataSyncTaskProvider: WidgetsDataSyncTaskProvider
        private set

    /**
     * lazy creates the widget on first use, and the receiver and every other caller of
     * streakWidget get that same instance.
     */
    private val streakWidget: GlanceAppWidget by lazy { StreakWidget() }

    fun init(
        application: Application,
        dependenciesProvider: WidgetsDependenciesProvider,
        dataSyncTaskProvider: WidgetsDataSyncTaskProvider
    ) {
        this.application = application
        this.dependenciesProvider = dependenciesProvider
        this.dataSyncTaskProvider = dataSyncTaskProvider
    }

    @JvmStatic
    fun streakWidget(): GlanceAppWidget = streakWidget
}
