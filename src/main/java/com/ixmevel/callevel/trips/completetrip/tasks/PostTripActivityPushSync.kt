/*
 * Post-trip sync task whose only work is starting a new ActivityPushSync with the application
 * context.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import android.content.Context
import com.ixmevel.callevel.io.sync.ActivityPushSync

/**
 * Post trip task for kicking off ActivityPushSync
 */
class PostTripActivityPushSync(private val context: Context): PostTripSyncTask {
    /**
     * Runtime class name, so a subclass would report its own name.
     */
    override val tag = this.javaClass.name
    override val messageOnError = "Error kicking off ActivityPushSync"
    override val messageOnComplete = "Successfully kicked off ActivityPushSync"

    override fun doWork() {
        ActivityPushSync().start(context.applicationContext)
    }
}
