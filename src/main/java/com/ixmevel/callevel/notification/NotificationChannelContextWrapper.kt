/*
 * Backs the channel context provider with an Android Context, used for strings and for the default
 * manager service.
 */
package com.ixmevel.callevel.notification

import android.content.Context
import android.os.Build
import com.ixmevel.callevel.core.util.SDKVersionHelper

internal class NotificationChannelContextWrapper(
        private val context: Context,
        override val notificationManagerService: NotificationManagerService = NotificationManagerServiceWrapper(context),
        override val supportsNotificationChannels: Boolean = SDKVersionHelper.getInstance().isGreaterThanOrEqualRunTimeVersion(Build.VERSION_CODES.O)
) : NotificationChannelContextProvider {
    override fun getString(resourceId: Int): String {
        return context.getString(resourceId)
    }

}
