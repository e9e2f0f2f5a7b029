package com.ixmevel.callevel.wear.task

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.NodeClient
import com.google.android.gms.wearable.Wearable
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import io.reactivex.Completable

/**
 * At process start, looks for watches connected to the phone through the wearable data layer and
 * logs "Wear SFT Connected" for each one, with the watch's display name as its type. No watch (or
 * no wearable service on the phone) logs nothing.
 */
class ConnectedWearDeviceDetectorAppLaunchTask(
    private val nodeClient: NodeClient,
    private val logConnected: (Node) -> Unit
) : AppLaunchTask {

    private val tagLog = ConnectedWearDeviceDetectorAppLaunchTask::class.java.simpleName

    override val identifier: String
        get() = tagLog

    override val requiresAuth: Boolean = false

    override fun run(): Completable = Completable.fromAction {
        Tasks.await(nodeClient.connectedNodes).forEach(logConnected)
    }.onErrorComplete()

    companion object {
        @JvmStatic
        fun newInstance(applicationContext: Context): ConnectedWearDeviceDetectorAppLaunchTask =
            ConnectedWearDeviceDetectorAppLaunchTask(Wearable.getNodeClient(applicationContext)) { node ->
                val event = ActionEventNameAndProperties.WearSftConnected(node.displayName)
                EventLoggerFactory.getEventLogger().logEventExternal(event.name, event.properties)
            }
    }
}
