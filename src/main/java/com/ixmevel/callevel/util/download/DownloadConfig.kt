package com.ixmevel.callevel.util.download

/**
 * Configuration object for download
 */
data class DownloadConfig(
    val fileName: String,
    val remoteUrl: String,
    val folderName: String = "",
    val notificationVisibility: NotificationVisibility = NotificationVisibility.Hidden,
    val requiresCharging: Boolean = false,
    val allowedOverMetered: Boolean = true,
    val allowedOverRoaming: Boolean = true,
)
