/*
 * Post-trip task whose doWork starts a new ShoesSync with the application context. Its tag is the
 * runtime class name.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import android.content.Context
import com.ixmevel.callevel.io.sync.ShoesSync

class PostTripShoesSyncTask(
    private val context: Context
) : PostTripSyncTask {

    override val tag: String
        get() = this.javaClass.name
    override val messageOnComplete: String
        get() = "Successfully kicked off PostTripShoesSyncTask"
    override val messageOnError: String
        get() = "Error kicking off PostTripShoesSyncTask"

    override fun doWork() {
        // A fresh ShoesSync is created on every call, so no sync object is shared between runs.
        ShoesSync().start(context.applicationContext)
    }

}
