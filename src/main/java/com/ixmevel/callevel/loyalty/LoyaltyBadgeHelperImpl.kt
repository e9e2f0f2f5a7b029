/*
 * Decides whether the member badge shows by combining loyalty feature support with a stored user
 * setting. It clears that setting when the badge is clicked or its red dot is marked viewed.
 * Clearing writes false locally first and then pushes the same key to the server in the
 * background. The push only happens when the stored flag was true, so repeated views make no
 * network call.
 */
package com.ixmevel.callevel.loyalty

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.loyalty.meTabBadge.LoyaltyRedDotBadgeProvider
import com.ixmevel.callevel.loyalty.presentation.membership.LoyaltyMembershipActivity
import com.ixmevel.callevel.preference.settings.UserSettings
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

private const val ASICS_MEMBER_BADGE_KEY = "showAsicsMemberBadge"

class LoyaltyBadgeHelperImpl(private val userSettings: UserSettings,
                             private val settingsSynchronizer: LoyaltyModuleSettingsSynchronizer) : LoyaltyBadgeHelper,
    LoyaltyRedDotBadgeProvider {

    override fun shouldShowBadge(): Observable<Boolean> {
        val isFeatureSupportedRx = LoyaltyModule.isFeatureSupportedRx()
        val shouldMemberBadgeBeShown = userSettings.getBooleanObservableForKey(ASICS_MEMBER_BADGE_KEY)
        // combineLatest emits nothing until both sources have emitted once, then re-emits on each
        // change from either source; the result is true only when both values are true.
        return Observable.combineLatest(isFeatureSupportedRx, shouldMemberBadgeBeShown,
                { isEnabled, shouldShow -> shouldShow && isEnabled })
    }

    override fun shouldShowRedDotBadge(): Observable<Boolean> = shouldShowBadge()

    override fun markRedDotViewed() = markLoyaltyAsViewed()

    override fun handleClick(activityContext: Context, bundle: Bundle?) {
        markLoyaltyAsViewed()
        activityContext.startActivity(LoyaltyMembershipActivity.newIntent(activityContext, bundle))
    }

    private fun markLoyaltyAsViewed() {
        // The literal key equals ASICS_MEMBER_BADGE_KEY. With a default of false, an unset flag
        // skips both the write and the sync.
        if (userSettings.getBoolean("showAsicsMemberBadge", false)) {
            userSettings.setBoolean("showAsicsMemberBadge", false)
            pushMemberBadgeSetting()
        }
    }

    @SuppressLint("CheckResult") //not interested in returned value of sync call
    private fun pushMemberBadgeSetting() {
        settingsSynchronizer.pushUserSettings(mapOf(ASICS_MEMBER_BADGE_KEY to false)).subscribeOn(Schedulers.io())
                .subscribe(RxUtils.LogErrorObserver<Any>(tag, "Sync of user settings to the server failed."))
    }

    companion object {
        private val tag = LoyaltyBadgeHelperImpl::class.java.simpleName
    }
}
