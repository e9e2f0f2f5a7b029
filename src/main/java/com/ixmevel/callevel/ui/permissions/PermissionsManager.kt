/*
 * Wraps Android runtime permission checks and requests in Rx Singles. A request returns at once
 * when the checker already reports a grant. Otherwise it asks the OS requester whether a rationale
 * is due, may show a rationale screen, and then waits on the requester's shared result stream for
 * the event carrying its own request code. The system request is sent only when that wait is
 * subscribed, and every permission sent is recorded in the request tracker. Request codes come
 * from one counter in the companion, shared by all instances.
 */
package com.ixmevel.callevel.ui.permissions

import android.content.pm.PackageManager
import com.ixmevel.callevel.core.permissions.PermissionsOSRequester
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.permissions.PermissionRequestTracker
import com.ixmevel.callevel.permissions.PermissionRequestTrackerPrefManagerWrapper
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import io.reactivex.Single

class PermissionsManager(
    private val permissionsOSRequester: PermissionsOSRequester,
    private val permissionRequestTracker: PermissionRequestTracker,
    private val permissionChecker: PermissionChecker,
    private val permissionRationaleScreenProvider: PermissionRationaleScreenProvider,
) : PermissionsFacilitatorRx {

    /**
     * Pairs permission strings with grant codes by position; zip stops at the shorter array.
     * Strings with no matching enum entry are logged and dropped, so the map can be smaller than
     * the request. Example: permissions [CAMERA-entry, unknown], results [GRANTED, DENIED] gives
     * {CAMERA-entry: true}.
     */
    private fun extractPermissionsResultMap(requestPermissionsResult: PermissionsFacilitatorRx.RequestPermissionsResult):
            Map<PermissionsFacilitatorRx.Permission, Boolean> {
        return requestPermissionsResult.permissions
            .toList()
            .zip(requestPermissionsResult.grantResults.toList())
            .mapNotNull { (permissionString, result) ->
                val permission = PermissionsFacilitatorRx.Permission.entries.firstOrNull { it.permissionString == permissionString }
                if (permission == null) {
                    LogUtil.e(TAG, "Couldn't find permission enum with name $permissionString")
                    null
                } else {
                    val granted = result == PackageManager.PERMISSION_GRANTED
                    permission to granted
                }
            }
            .toMap()
    }

    private fun listenForPermissionResultEvents(
        permission: PermissionsFacilitatorRx.Permission,
        requestCode: Int
    ): Single<Boolean> {
        // Only the first event with this request code counts; events for other requests pass by
        // unmatched. An empty grant array is read as denied. The system request is fired in
        // doOnSubscribe, so the filter is attached before any result can arrive. If the stream
        // ends without a match, singleOrError emits an error.
        return permissionsOSRequester.permissionResultEvents
            .filter { it.requestCode == requestCode }
            .map { it.grantResults.isNotEmpty() && it.grantResults[0] == PackageManager.PERMISSION_GRANTED }
            .take(1)
            .singleOrError()
            .doOnSubscribe { requestPermissionsFromFramework(listOf(permission), requestCode) }
    }

    private fun listenForPermissionsResultEvents(
        permissions: List<PermissionsFacilitatorRx.Permission>,
        requestCode: Int
    ): Single<Map<PermissionsFacilitatorRx.Permission, Boolean>> {
        // Same matching and subscribe-time request as the single-permission version, but the event
        // is turned into a per-permission grant map.
        return permissionsOSRequester.permissionResultEvents
            .filter { it.requestCode == requestCode }
            .map { extractPermissionsResultMap(it) }
            .take(1)
            .singleOrError()
            .doOnSubscribe { requestPermissionsFromFramework(permissions, requestCode) }
    }

    private fun requestPermissionsFromFramework(
        permissions: List<PermissionsFacilitatorRx.Permission>,
        requestCode: Int
    ) {
        // All permissions go into one system request under one code, so one result event answers
        // them all.
        permissionsOSRequester.requestPermissions(
            permissions.map { it.permissionString }.toTypedArray(),
            requestCode
        )
        // Marks each permission as requested right after sending, whatever the user later answers;
        // hasPermissionBeenRequested reads these marks.
        permissions.forEach { permissionRequestTracker.trackPermissionRequest(it) }
    }

    private fun showRationaleAndRequestPermission(
        permission: PermissionsFacilitatorRx.Permission,
        requestCode: Int
    ): Single<Boolean> {
        // When the rationale screen yields false, no system request is made, nothing is tracked
        // and the result is false.
        return permissionRationaleScreenProvider.showRationaleScreen(permission)
            .flatMap { shouldRequest ->
                if(shouldRequest)
                    listenForPermissionResultEvents(permission, requestCode)
                else
                    Single.just(false)
            }
    }

    private fun showRationaleAndRequestPermissions(
        permissions: List<PermissionsFacilitatorRx.Permission>,
        rationalePermission: PermissionsFacilitatorRx.Permission,
        requestCode: Int
    ): Single<Map<PermissionsFacilitatorRx.Permission, Boolean>> {
        // One rationale screen stands for the whole list. If declined, the map holds each
        // permission's current grant state instead of all false.
        return permissionRationaleScreenProvider.showRationaleScreen(rationalePermission)
            .flatMap { shouldRequest ->
                if(shouldRequest)
                    listenForPermissionsResultEvents(permissions, requestCode)
                else
                    Single.just(permissions.map { it to permissionChecker.hasPermission(it) }.toMap())
            }
    }

    override fun hasPermissionBeenGranted(permission: PermissionsFacilitatorRx.Permission): Boolean =
        permissionChecker.hasPermission(permission)

    override fun hasPermissionBeenRequested(permission: PermissionsFacilitatorRx.Permission): Boolean =
        permissionRequestTracker.hasPermissionBeenRequested(permission)

    override fun needsRationale(permission: PermissionsFacilitatorRx.Permission): Boolean {
        return permissionsOSRequester.shouldShowUiRationaleForPermission(permission.permissionString)
    }

    override fun requestPermission(permission: PermissionsFacilitatorRx.Permission): Single<Boolean> {
        // An already granted permission returns true without a system request and without being
        // tracked.
        if (permissionChecker.hasPermission(permission)) {
            return Single.just(true)
        }

        // fromCallable defers the rationale check to subscribe time. The request code is taken
        // inside flatMap, so each subscription gets a fresh code.
        return Single
            .fromCallable {
                permissionsOSRequester.shouldShowUiRationaleForPermission(permission.permissionString)
            }
            .flatMap { showRationale ->
                val requestCode = runningRequestCode++
                if (showRationale) {
                    showRationaleAndRequestPermission(permission, requestCode)
                } else {
                    listenForPermissionResultEvents(permission, requestCode)
                }
            }
    }

    override fun requestPermissions(permissions: List<PermissionsFacilitatorRx.Permission>): Single<Map<PermissionsFacilitatorRx.Permission, Boolean>> {
        // The request goes ahead if any permission is missing, and then the whole list, granted
        // ones included, is sent to the system.
        if(permissions.any { !permissionChecker.hasPermission(it) }) {
            return Single.fromCallable {
                permissions.any {
                    permissionsOSRequester.shouldShowUiRationaleForPermission(it.permissionString)
                }
            }.flatMap { requestRationale ->
                val requestCode = runningRequestCode++
                if(requestRationale) {
                    // The rationale screen is shown for the first listed permission that needs
                    // one.
                    val rationalePermission = permissions.first {
                        permissionsOSRequester.shouldShowUiRationaleForPermission(it.permissionString)
                    }
                    showRationaleAndRequestPermissions(permissions, rationalePermission, requestCode)
                } else {
                    listenForPermissionsResultEvents(permissions, requestCode)
                }
            }
        } else {
            // Every permission is already granted, so all map to true with no system request.
            return Single.just(permissions.map { it to true }.toMap())
        }
    }

    /**
     * The counter lives here, so codes rise across all instances: the first request uses 245, the
     * next 246.
     */
    companion object {
        private const val TAG = "PermissionsManager"

        // Incremented per request so result events can be matched to the request that caused them
        private var runningRequestCode = 245

        /**
         * The activity acts as the OS requester and hosts the rationale screen, and it also serves
         * as the context for the tracker and checker.
         */
        @JvmStatic
        fun <T> newInstance(activity: T): PermissionsFacilitatorRx where T : BaseActivity =
            PermissionsManager(
                activity,
                PermissionRequestTrackerPrefManagerWrapper(activity),
                PermissionCheckerFactory.getChecker(activity),
                PermissionRationaleScreenProviderImpl(activity, activity)
            )

        /**
         * requireContext throws when the fragment is not attached, so this must only be called
         * while the fragment is attached.
         */
        @JvmStatic
        fun <T> newInstance(fragment: T): PermissionsFacilitatorRx where T : BaseFragment =
            PermissionsManager(
                fragment,
                PermissionRequestTrackerPrefManagerWrapper(fragment.requireContext()),
                PermissionCheckerFactory.getChecker(fragment.requireContext()),
                PermissionRationaleScreenProviderImpl(fragment.requireContext(), fragment)
            )
    }
}
