/*
 * Attaches a keep-alive extra to a Custom Tabs intent, holding an explicit intent that names this
 * app's KeepAliveService by package and canonical class name.
 */
package com.telvedex.id

import android.content.Context
import android.content.Intent
import android.support.customtabs.CustomTabsIntent

internal object CustomTabsHelper {
    fun addKeepAliveExtra(context: Context, intent: Intent) {
        val keepAliveIntent = Intent()
        keepAliveIntent.setClassName(context.packageName, KeepAliveService::class.java.canonicalName ?: "")
        intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", keepAliveIntent)
    }
}
