/*
 * Drops ecom info-page notifications from a list when a boolean Single says not to show them;
 * other notifications and the paired long pass through unchanged.
 */
package com.ixmevel.callevel.notification.repository

import io.reactivex.Single

class NotificationEcomFilter(val shouldShowEcom: Single<Boolean>):
    NotificationDataSourceFilter {

    private fun filterWithEcom(pair: Pair<List<Notification>, Long?>, shouldShowEcom: Boolean): Pair<List<Notification>, Long?> {
        return pair.copy(pair.first.filter { notification ->
            val isEcomInfoPage = (notification as? Notification.InfoPage)?.isEcom() ?: false
            if (isEcomInfoPage && !shouldShowEcom) {
                return@filter false
            }
            return@filter true
        }, pair.second)
    }

    /**
     * zipWith waits for both Singles, so an error from either one fails the result.
     */
    override fun filter(list: Single<Pair<List<Notification>, Long?>>): Single<Pair<List<Notification>, Long?>> =
        list.zipWith(shouldShowEcom, ::filterWithEcom)
}
