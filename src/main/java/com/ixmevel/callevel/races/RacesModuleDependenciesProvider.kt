package com.ixmevel.callevel.races

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.database.managers.StatusUpdateProvider
import com.ixmevel.callevel.races.data.local.RaceTripFeedItemUpdater
import com.ixmevel.callevel.ui.modals.BaseModalDisplayer
import io.reactivex.Observable

/** What the races screens take from the app. */
interface RacesModuleDependenciesProvider {
    val statusUpdateProvider: StatusUpdateProvider
    val raceTripFeedItemUpdater: RaceTripFeedItemUpdater

    /** The modal that asks for the location permission (races near the user). */
    fun locationPermissionModalDisplayer(
        applicationContext: Context,
        fragmentManager: FragmentManager,
        lifecycle: Observable<Lifecycle.Event>
    ): BaseModalDisplayer
}
