package com.ixmevel.callevel.settings.connections.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.model.ConnectionsType
import com.ixmevel.callevel.ui.R

/**
 * A sealed class representing the various UI data items that can be displayed in the Connections screen.
 *
 * This class defines different types of UI items, such as sections, connection items, and device items,
 * each with specific properties relevant to their display within the settings UI.
 */
sealed class ConnectionsUIData {

    /**
     * The title of the UI item, represented as a string resource ID.
     */
    @get:StringRes
    abstract val title: Int

    /**
     * Represents a section header item in the connections UI.
     *
     * @param title The string resource ID for the section title.
     */
    data class SectionItem(
        @StringRes override val title: Int
    ) : ConnectionsUIData()

    /**
     * Represents a connection item in the UI, including its type, connection status, and associated subtitle.
     *
     * @param title The string resource ID for the connection title.
     * @param icon The drawable resource ID for the connection's icon.
     * @param type The type of connection, as defined in [ConnectionsType].
     * @param isConnected Whether the connection is currently established.
     * @param showSyncAction Whether a sync action is shown for the connection.
     * @param isSyncInProgress Whether a sync is currently running.
     */
    data class ConnectionItem(
        @StringRes override val title: Int,
        @DrawableRes val icon: Int,
        val type: ConnectionsType,
        val isConnected: Boolean,
        val showSyncAction: Boolean = false,
        val isSyncInProgress: Boolean = false
    ) : ConnectionsUIData() {
        /**
         * Computed in the class body, so subtitle is not a constructor parameter and callers
         * cannot set it. It is left out of equals, hashCode, toString and the copy arguments.
         * copy(isConnected = false) still recomputes it to R.string.settings_notConnected, because
         * copy runs the constructor. For example, isConnected = true gives
         * R.string.settings_connected.
         */
        @StringRes
        val subtitle: Int = if(isConnected) R.string.settings_connected else R.string.settings_notConnected
    }

    /**
     * Represents a device-related item in the UI.
     *
     * @param title The string resource ID for the device title.
     * @param subtitle The string resource ID for the device subtitle.
     * @param icon The drawable resource ID for the device's icon.
     */
    data class DevicesItem(
        @StringRes override val title: Int,
        @StringRes val subtitle: Int,
        @DrawableRes val icon: Int
    ) : ConnectionsUIData()
}
