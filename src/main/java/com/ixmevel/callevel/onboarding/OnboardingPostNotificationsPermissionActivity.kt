package com.ixmevel.callevel.onboarding

import android.os.Bundle
import com.google.common.base.Optional
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.permissions.PermissionsManager

/**
 * Asks once for the permission to post notifications (API 33+), then closes. The main screen opens
 * it while the permission is missing and has not been asked for; the "asked" flag is stored under
 * the permission's own name, the answer under "PrefHasPushPermission".
 */
class OnboardingPostNotificationsPermissionActivity : BaseActivity() {

    override fun getViewEventName(): Optional<String> = Optional.of("Post Notifications Permission")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userSettings = UserSettingsFactory.getInstance(this)
        val permission = PermissionsFacilitatorRx.Permission.POST_NOTIFICATIONS
        userSettings.setBoolean(permission.permissionString, true)

        getAutoDisposable().add(PermissionsManager.newInstance(this)
            .requestPermission(permission)
            .subscribe(
                { granted ->
                    userSettings.setBoolean("PrefHasPushPermission", granted)
                    finish()
                },
                { error ->
                    LogUtil.e(TAG, "Error requesting the post notifications permission", error)
                    finish()
                }
            ))
    }

    companion object {
        private const val TAG = "OnboardingPostNotificationsPermissionActivity"
    }
}
