/*
 * Supplies the drawer's unread notification count as a stream. refresh reads the count from
 * NotificationsManager on an io thread and pushes it into a BehaviorSubject, which
 * getUnreadCountUpdates returns. Subscribers get the latest count at once and another count after
 * each successful refresh.
 */
package com.ixmevel.callevel.navigation

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.database.managers.NotificationsManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class RKMenuNotificationsProvider: MenuNotificationsProvider {
    private val tagLog = RKMenuNotificationsProvider::class.java.simpleName
    private val notificationsManager: NotificationsManager
    /**
     * Holds no value until the first refresh succeeds, so subscribers receive nothing before then.
     */
    private val subject: BehaviorSubject<Int> = BehaviorSubject.create()

    constructor(notificationsManager: NotificationsManager) {
        this.notificationsManager = notificationsManager
    }

    override fun getUnreadCountUpdates(): Observable<Int> {
        return subject
    }

    /**
     * Errors go to LogErrorObserver with this tag and message, not to the subject, so a failed
     * refresh leaves the last count in place.
     */
    override fun refresh() {
        notificationsManager.getUnreadCountSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSuccess { unreadCount -> subject.onNext(unreadCount) }
                .subscribe(RxUtils.LogErrorObserver(tagLog, "Error refreshing Nav Drawer Notifications"))
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: RKMenuNotificationsProvider? = null

        @JvmStatic
        fun getInstance(context: Context): RKMenuNotificationsProvider {
            // The instance is created on the first call; later calls return it whatever context
            // they pass.
            if (instance == null) {
                val notificationsManager = NotificationsManager.getInstance(context)
                instance = RKMenuNotificationsProvider(notificationsManager)
            }
            return instance!!
        }
    }
}
