/*
 * Contract for transforming a pending notification list paired with an optional long.
 */
package com.ixmevel.callevel.notification.repository

import io.reactivex.Single

interface NotificationDataSourceFilter {
    fun filter(list: Single<Pair<List<Notification>, Long?>>): Single<Pair<List<Notification>, Long?>>
}
