package com.ixmevel.callevel.navigation

import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.database.managers.NotificationsManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Provides the unread notifications count for the Nav Drawer
 */

class NavDrawerNotificationsProvider(
        private val notificationsManager: NotificationsManager
) : NavDrawerNotificationsProviderType {

    private val subject: BehaviorSubject<Int> = BehaviorSubject.create()

    override val info: Observable<Int>
        get() = subject

    override fun refresh() {
        notificationsManager.unreadCountObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { subject.onNext(it)}
                .subscribe(
                        RxUtils.LogErrorObserver(
                                "NavDrawerNotificationsProvider",
                                "Error refreshing Nav Drawer Notifications"
                        )
                )

    }

    companion object {
        private var instance: NavDrawerNotificationsProvider? = null

        @JvmStatic
        fun getInstance(context: Context): NavDrawerNotificationsProvider {
            var i = instance
            if (i == null) {
                i = NavDrawerNotificationsProvider(
                        NotificationsManager.getInstance(context)
                )

                instance = i
            }

            return i
        }
    }

}
