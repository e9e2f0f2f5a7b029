/*
 * Lazily builds and caches the notification sources and repository, each backed by the web service
 * from WebServiceFactory, and drops a cached instance whenever the app environment reports an
 * update. Each public getter returns its cached instance if one exists. Otherwise it subscribes to
 * environment updates, guarded by a flag so only one subscription is active per getter, then
 * builds and stores a new instance. The repository wraps a separately cached data source, which
 * the repository's subscription also clears. The cache fields are internal and mutable so tests
 * can inject instances.
 */
package com.ixmevel.callevel.notification.service

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notification.repository.NotificationDataSource
import com.ixmevel.callevel.notification.repository.NotificationDataSourceImpl
import com.ixmevel.callevel.notifications.repository.NotificationRepository
import com.ixmevel.callevel.notification.repository.NotificationRepositoryImpl
import com.ixmevel.callevel.notifications.repository.NotificationsMarkViewedSource
import com.ixmevel.callevel.notification.repository.NotificationsMarkViewedSourceImpl
import com.ixmevel.callevel.notification.repository.NotificationsUnviewedCountSource

object NotificationsFactory {
    @VisibleForTesting
    internal var notificationRepository: NotificationRepository? = null
    @VisibleForTesting
    internal var notificationDataSource: NotificationDataSource? = null

    @VisibleForTesting
    internal var unviewedCountSource: NotificationsUnviewedCountSource? = null

    @VisibleForTesting
    internal var notificationsMarkViewedSource: NotificationsMarkViewedSource? = null

    /**
     * One flag per getter. Each is set before subscribing, so repeated cache misses do not stack
     * subscriptions. It is reset only in the error handler, so the next miss subscribes again.
     */
    private var unviewedCountSubscribed = false
    private var markViewedSubscribed = false
    private var repositorySubscribed = false

    @SuppressLint("CheckResult")
    fun getUnviewedCountSource(context: Context): NotificationsUnviewedCountSource {
        // A cache hit returns before the subscription check, so no subscription is made while an
        // instance is cached.
        unviewedCountSource?.let { return it }

        // Drop the cached instance whenever the environment changes
        if (!unviewedCountSubscribed) AppEnvironmentProviderFactory.create(context).environmentUpdates
            .also { unviewedCountSubscribed = true }
            .subscribe({
                // The subscription remains active after clearing, so the next call rebuilds the
                // source without subscribing a second time.
                unviewedCountSource = null
            },
            {
                unviewedCountSubscribed = false
                LogUtil.e("NotificationsFactory", "Error when processing environment updates")
            })

        // This is a new NotificationDataSourceImpl, distinct from the notificationDataSource
        // instance that the repository uses.
        val source = NotificationDataSourceImpl(WebServiceFactory.getRKWebService(context))
        unviewedCountSource = source
        return source
    }

    @SuppressLint("CheckResult")
    fun getMarkViewedSource(context: Context): NotificationsMarkViewedSource {
        notificationsMarkViewedSource?.let { return it }

        // Drop the cached instance whenever the environment changes
        if (!markViewedSubscribed) AppEnvironmentProviderFactory.create(context).environmentUpdates
            .also { markViewedSubscribed = true }
            .subscribe({
                notificationsMarkViewedSource = null
            },
            {
                markViewedSubscribed = false
                LogUtil.e("NotificationsFactory", "Error when processing environment updates")
            })

        val source = NotificationsMarkViewedSourceImpl(WebServiceFactory.getRKWebService(context))
        notificationsMarkViewedSource = source
        return source
    }

    @SuppressLint("CheckResult")
    fun getNotificationRepository(context: Context): NotificationRepository {
        notificationRepository?.let { return it }

        // Drop the cached instances whenever the environment changes
        if (!repositorySubscribed) AppEnvironmentProviderFactory.create(context).environmentUpdates
            .also { repositorySubscribed = true }
            .subscribe({
                // Both caches are cleared together. Clearing only the repository would make the
                // next call rebuild it around the old cached data source.
                notificationDataSource = null
                notificationRepository = null
            },
            {
                repositorySubscribed = false
                LogUtil.e("NotificationsFactory", "Error when processing environment updates")
            })

        // The data source comes from its own cache, so a test-injected notificationDataSource is
        // reused here.
        val repository = NotificationRepositoryImpl(getNotificationDataSource(context))
        notificationRepository = repository
        return repository
    }

    /**
     * This getter has no subscription of its own. Its cache is cleared only by
     * getNotificationRepository's environment subscription.
     */
    private fun getNotificationDataSource(context: Context): NotificationDataSource {
        notificationDataSource?.let { return it }

        val source = NotificationDataSourceImpl(WebServiceFactory.getRKWebService(context))
        notificationDataSource = source
        return source
    }
}
