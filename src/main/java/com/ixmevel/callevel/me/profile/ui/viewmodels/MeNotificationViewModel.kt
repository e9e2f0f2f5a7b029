package com.ixmevel.callevel.me.profile.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.profile.ui.MeTabEvent
import com.ixmevel.callevel.navigation.MenuNotificationsProvider
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Forwards unread notification counts to the view as badge updates.
 */
class MeNotificationViewModel(private val notificationsProvider: MenuNotificationsProvider): ViewModel() {
    private val disposables = CompositeDisposable()

    private val eventRelay = PublishRelay.create<MeTabEvent.Notification.ViewModel>()

    /**
     * Each fetch adds another subscription to the count updates. They all stay active until
     * onCleared.
     */
    private fun getUnreadNotifications() {
        disposables.add(
            notificationsProvider.unreadCountUpdates
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // This runs on the main thread because of observeOn, so the badge update
                        // reaches the view there.
                        eventRelay.accept(MeTabEvent.Notification.ViewModel.UpdateNotificationBadge(it))
                    },
                    {
                        logE(this, "Error getting notification count", it)
                    }
                )
        )

        // call this after subscribing to ensure not missing any updates
        notificationsProvider.refresh()
    }


    private fun processViewEvent(event: MeTabEvent.Notification.View) {
        when (event) {
            is MeTabEvent.Notification.View.FetchUnreadNotifications -> getUnreadNotifications()
        }
    }

    fun bindToViewEvents(viewEvents: Observable<MeTabEvent.Notification.View>): Observable<MeTabEvent.Notification.ViewModel> {
        disposables.add(
            viewEvents.subscribe({
                processViewEvent(it)

            }) {
                logE(this, "Error in me tab notification view event subscription", it)
            }
        )
        // Counts are not replayed, so the caller must subscribe before sending
        // FetchUnreadNotifications.
        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
