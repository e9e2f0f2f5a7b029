package com.ixmevel.callevel.widgets

import com.ixmevel.callevel.widgets.streak.StreakWidgetMetadata
import io.reactivex.Single

/**
 * Loads the data a widget shows.
 */
interface WidgetsDataSyncTaskProvider {

    fun streakWidgetMetadata(): Single<StreakWidgetMetadata>
}
