/*
 * Runs the shoe repository sync as a long-running IO task that depends on ActivityPushSync. A
 * latch set to a count of one turns the asynchronous Rx sync into a blocking call. The latch is
 * released on either completion or error, so the task reports COMPLETED in both cases. FAILED is
 * returned only when the waiting thread is interrupted.
 */
package com.ixmevel.callevel.io.sync

import android.content.Context
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch

class ShoesSync() : BaseLongRunningIOTask<Any?>() {
    init {
        addTypeDependency(ActivityPushSync::class.java)
    }

    /**
     * Syncs shoes and blocks until the sync has finished.
     */
    override fun doInBackground(context: Context): CompletedStatus {
        try {
            LogUtil.d(TAG, "Start ShoesSync")
            val countDownLatch = CountDownLatch(1)

            ShoeTrackerDependenciesProvider.Factory.create(context.applicationContext)
                    .shoesRepository
                    .syncShoes()
                    .doOnComplete { countDownLatch.countDown() }
                    .doOnError { countDownLatch.countDown() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Unable to sync shoes in ShoesSync"))

            // Blocks the background thread until doOnComplete or doOnError counts down. The wait
            // has no timeout, so a sync that never ends keeps this thread waiting.
            countDownLatch.await()
            LogUtil.d(TAG, "ShoesSync finished")
            return CompletedStatus.COMPLETED
        } catch (e: InterruptedException) {
            LogUtil.e(TAG, "Something wrong while running ShoesSync", e)
            return CompletedStatus.FAILED
        }
    }

    companion object {
        private val TAG: String = ShoesSync::class.java.name
    }
}
