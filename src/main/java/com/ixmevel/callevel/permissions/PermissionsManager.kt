/*
 * Requests runtime permissions and reports the outcome as RxJava Singles, completing at once when
 * the checker already reports everything granted. Otherwise each request takes a fresh request
 * code from a counter shared by all instances. It subscribes to the OS requester's result events
 * filtered to that code, and only then asks the framework. Every permission sent to the framework
 * is recorded with the tracker. The factory methods wire up an activity or fragment that itself
 * acts as the OS requester.
 */
package com.ixmevel.callevel.permissions

import android.content.pm.PackageManager
import com.ixmevel.callevel.core.permissions.PermissionsOSRequester
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.RequestPermissionsResult
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import io.reactivex.Single

class PermissionsManager(
    private val permissionsOSRequester: PermissionsOSRequester,
    private val permissionRequestTracker: PermissionRequestTracker,
    private val permissionChecker: PermissionChecker
) : PermissionsFacilitatorRx {

    override fun hasPermissionBeenRequested(permission: Permission): Boolean {
        return permissionRequestTracker.hasPermissionBeenRequested(permission)
    }

    override fun requestPermission(permission: Permission): Single<Boolean> = when {
        // An already granted permission succeeds immediately, with no framework prompt and no
        // tracking.
        permissionChecker.hasPermission(permission) -> Single.just(true)
        else -> Single.create { permissionEmitter ->
            val requestCode = runningRequestCode++
            val resultSubscription = permissionsOSRequester.permissionResultEvents
                .filter { it.requestCode == requestCode }
                .map { it.grantResults.isNotEmpty() && it.grantResults[0] == PackageManager.PERMISSION_GRANTED }
                .subscribe({
                    // Single takes the first matching event; the map above counts an empty grant
                    // array, as seen when a request is interrupted, as denied.
                    permissionEmitter.onSuccess(it)
                }, { error ->
                    LogUtil.e(TAG, "Error in permission result events subscription", error)
                    permissionEmitter.onError(error)
                })
            // Disposing the Single disposes this subscription, so a caller who stops listening no
            // longer receives result events.
            permissionEmitter.setDisposable(resultSubscription)

            // Sent after the subscription exists, so the filtered listener is already active when
            // a result for this code is emitted.
            requestPermissionsFromFramework(listOf(permission), requestCode)
        }
    }

    override fun requestPermissions(permissions: List<Permission>): Single<Map<Permission, Boolean>> = when {
        // An empty list also passes all() and yields an empty map. If any permission is missing,
        // the whole list is requested again, including the ones already granted.
        permissions.all { permissionChecker.hasPermission(it) } -> Single.just(permissions.associateWith { true })
        else -> Single.create { permissionEmitter ->
            val requestCode = runningRequestCode++
            val resultSubscription = permissionsOSRequester.permissionResultEvents
                .filter { it.requestCode == requestCode }
                .map { extractPermissionsResultMap(it) }
                .subscribe({
                    // The map holds only permissions that extraction recognised, so it can lack
                    // keys that were in the request.
                    permissionEmitter.onSuccess(it)
                }, { error ->
                    LogUtil.e(TAG, "Error in permission result events subscription", error)
                    permissionEmitter.onError(error)
                })
            permissionEmitter.setDisposable(resultSubscription)

            requestPermissionsFromFramework(permissions, requestCode)
        }
    }

    /**
     * Pairs each returned permission string with its grant result by position; zip stops at the
     * shorter array if their lengths differ, and strings matching no Permission entry are logged
     * and dropped.
     */
    private fun extractPermissionsResultMap(result: RequestPermissionsResult): Map<Permission, Boolean> {
        val allPermissions = Permission.values()
        return result.permissions.toList().zip(result.grantResults.toList())
            .mapNotNull { (permissionString, grantResult) ->
                // only take ones that we recognize
                val permission = allPermissions.firstOrNull { it.permissionString == permissionString }
                return@mapNotNull when {
                    permission != null -> permission to (grantResult == PackageManager.PERMISSION_GRANTED)
                    else -> {
                        LogUtil.e(TAG, "Couldn't find permission enum with name $permissionString")
                        null
                    }
                }
            }.toMap()
    }

    /**
     * Tracking runs right after the framework call, so each permission is marked as requested
     * before the user answers.
     */
    private fun requestPermissionsFromFramework(permissions: List<Permission>, requestCode: Int) {
        permissionsOSRequester.requestPermissions(permissions.map(Permission::permissionString).toTypedArray(), requestCode)
        permissions.forEach(permissionRequestTracker::trackPermissionRequest)
    }

    companion object {
        private const val TAG = "PermissionsManager"

        /**
         * Shared across all instances, so each request gets its own code: the first uses 245, the
         * next 246, and so on.
         */
        private var runningRequestCode = 245

        @JvmStatic
        fun <T> newInstance(activity: T): PermissionsFacilitatorRx where T : BaseActivity, T : PermissionsOSRequester {
            // The activity is both the OS requester and the context for the tracker and the
            // checker.
            return PermissionsManager(
                activity,
                PermissionRequestTrackerPrefManagerWrapper(activity),
                PermissionCheckerFactory.getChecker(activity)
            )
        }

        fun <T> newInstance(fragment: T): PermissionsFacilitatorRx where T : BaseFragment, T : PermissionsOSRequester {
            // requireContext throws if the fragment is not attached, so this must be called while
            // it is attached.
            return PermissionsManager(
                fragment,
                PermissionRequestTrackerPrefManagerWrapper(fragment.requireContext()),
                PermissionCheckerFactory.getChecker(fragment.requireContext())
            )
        }
    }
}
