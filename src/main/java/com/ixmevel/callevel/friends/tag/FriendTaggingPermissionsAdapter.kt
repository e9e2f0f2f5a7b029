/*
 * Answers friend-tagging permission questions as RxJava Singles, checking grants against the
 * activity and recording in preferences which permissions have been requested. Both the rationale
 * and request paths first check the current grant and return at once when it is held. Otherwise a
 * request listens on the view's event stream for the result carrying the permission's request
 * code, then asks the system. It completes with whether the first grant result is granted.
 */
package com.ixmevel.callevel.friends.tag

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixmevel.callevel.core.permissions.Permission
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import io.reactivex.Observable
import io.reactivex.Single

class FriendTaggingPermissionsAdapter(
        private val activity: Activity,
        private val viewUpdates: Observable<FriendTaggingViewEvent>
) : FriendTaggingPermissionsFacilitator {
    private val rkPreferenceManager = RKPreferenceManager.getInstance(activity.applicationContext)

    override fun checkSelfPermission(permission: Permission): Single<Boolean> {
        // fromCallable defers the check until subscription, so each subscriber sees the grant
        // state at that moment.
        return Single.fromCallable {
            ContextCompat.checkSelfPermission(activity, permission.permissionString) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    override fun permissionNeedsRationale(permission: Permission): Single<Boolean> {
        return checkSelfPermission(permission)
                .flatMap { hasPermission ->
                    if (hasPermission) {
                        Single.just(false)
                    } else {
                        val hasSeenPermission = rkPreferenceManager.hasSeenPermission(permission.permissionString)
                        val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.permissionString)
                        // hasPermission is always false in this branch, so the result is true when
                        // the permission was never requested or the system suggests a rationale.
                        // For example, a first-ever request gives !hasSeenPermission = true.
                        Single.just(hasPermission || !hasSeenPermission || shouldShowRequestPermissionRationale)
                    }
                }
    }

    override fun requestPermission(permission: Permission): Single<Boolean> {
        return checkSelfPermission(permission)
                .flatMap { hasPermission ->
                    if (hasPermission) {
                        Single.just(true)
                    } else {
                        // Wait for the matching permission result from the view, then ask the system
                        Single.create { emitter ->
                            emitter.setDisposable(viewUpdates.ofType(FriendTaggingViewEvent.OnRequestPermissionResult::class.java)
                                    .filter { result -> result.requestCode == permission.requestCode }
                                    .subscribe({ result ->
                                        emitter.onSuccess(result.grantResults.isNotEmpty() && result.grantResults[0] == PackageManager.PERMISSION_GRANTED)
                                    }, { e -> LogUtil.e("FriendTaggingPermissionsAdapter", "Error in view event subscription", e) }))
                            // The filtered subscription is already set up here, so the matching
                            // result event is listened for when the dialog answers. The seen flag
                            // is stored right after asking.
                            ActivityCompat.requestPermissions(activity, arrayOf(permission.permissionString), permission.requestCode)
                            rkPreferenceManager.setHasSeenPermission(permission.permissionString, true)
                        }
                    }
                }
    }

    companion object
}
