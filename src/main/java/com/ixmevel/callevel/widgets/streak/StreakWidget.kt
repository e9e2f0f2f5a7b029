/*
 * Reads the login state and the streak data through WidgetsModule, so init must have run first. It
 * hands the layout either the loaded data or a zeroed placeholder.
 */
package com.ixmevel.callevel.widgets.streak

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.widgets.WidgetsModule
import kotlinx.coroutines.rx2.await

/**
 * The streak widget. It shows the inactive layout when the user is signed out or the streak
 * can't be loaded.
 */
class StreakWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val loggedIn = WidgetsModule.dependenciesProvider.isUserLoggedIn(context)
        val metadata = if (loggedIn) {
            try {
                // await suspends on the RxJava Single. Any error it signals is caught below and
                // logged, which leaves metadata null.
                WidgetsModule.dataSyncTaskProvider.streakWidgetMetadata().await()
            } catch (e: Exception) {
                logE(this, "Could not load the streak widget data", e)
                null
            }
        } else {
            null
        }
        val shown = metadata ?: StreakWidgetMetadata(
            currentStreak = 0,
            completedThisWeek = false,
            activitiesCompletedThisWeek = emptySet(),
            daysTillEoW = 0,
            streakActivityIntent = WidgetsModule.dependenciesProvider.streakActivityIntent(context)
        )
        provideContent {
            // isActive comes from metadata, not from shown, so the placeholder is drawn inactive
            // while a tap still opens the streak screen.
            StreakWidgetLayout(isActive = metadata != null, streakMetadata = shown)
        }
    }
}
