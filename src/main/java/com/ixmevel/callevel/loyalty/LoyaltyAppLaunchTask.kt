package com.ixmevel.callevel.loyalty

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.loyalty.repository.sync.LoyaltySync
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

/**
 * Syncs the loyalty info when the app launches; the sync itself keeps to its once-a-day rule.
 */
class LoyaltyAppLaunchTask(private val loyaltySync: LoyaltySync) : AppLaunchTask {

    override val identifier: String = LoyaltyAppLaunchTask::class.java.simpleName
    override val requiresAuth: Boolean = true

    override fun run(): Completable = rxCompletable { loyaltySync.syncLoyaltyInfo() }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): LoyaltyAppLaunchTask =
            LoyaltyAppLaunchTask(LoyaltyFactory.getLoyaltySync(context))
    }
}
