/*
 * Implements the scheduler by delegating to GoogleNowAuthRefresh.scheduleGoogleNowRefresh, which
 * enqueues unique periodic work every 20 hours under KEEP, so repeated calls leave an existing
 * schedule untouched.
 */
package com.ixmevel.callevel.googleNow

import android.content.Context

class GoogleNowAuthRefreshSchedulerWrapper(private val applicationContext: Context) : GoogleNowAuthRefreshScheduler {

    override fun schedule() {
        GoogleNowAuthRefresh.scheduleGoogleNowRefresh(this.applicationContext)
    }

    companion object {
        fun newInstance(applicationContext: Context): GoogleNowAuthRefreshSchedulerWrapper {
            return GoogleNowAuthRefreshSchedulerWrapper(applicationContext)
        }
    }
}
