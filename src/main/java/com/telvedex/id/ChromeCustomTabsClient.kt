/*
 * Manages a Custom Tabs connection to the Chrome package. connect binds the service, and on
 * connection stores the client, warms it up and opens a session that announces the URL ahead of
 * time. openUrl builds a tab intent on whatever session is stored, adds flags and a keep-alive
 * extra, and launches it. disconnect unbinds. The three nullable fields are shared between the
 * connection callbacks and openUrl, so the prerendered session is used only when connect has
 * completed before openUrl.
 */
package com.telvedex.id

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.annotation.VisibleForTesting
import android.support.customtabs.CustomTabsClient
import android.support.customtabs.CustomTabsIntent
import android.support.customtabs.CustomTabsServiceConnection
import android.support.customtabs.CustomTabsSession

internal class ChromeCustomTabsClient {

    /**
     * Non-null only when binding reported success; disconnect uses it to decide whether to unbind.
     */
    internal var customTabsServiceConnection: CustomTabsServiceConnection? = null
    internal var customTabsClient: CustomTabsClient? = null
    internal var customTabsSession: CustomTabsSession? = null
    private val customTabsCallbacks = CustomTabsCallback()

    @VisibleForTesting
    internal fun bindCustomTabsService(context: Context, packageName: String, conn: CustomTabsServiceConnection) : Boolean {
        // Returns whether the bind request was accepted, not whether the service is connected yet.
        return CustomTabsClient.bindCustomTabsService(context, packageName, conn)
    }

    fun connect(context: Context, url: String) {
        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName?, client: CustomTabsClient?) {
                customTabsClient = client
                // Warmup runs before the session is created, so both happen on the same connected
                // client.
                warmupClient(client)
                customTabsSession = getPreRenderedSession(client, url)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // All three fields are cleared, so a later openUrl builds an intent without a
                // session.
                customTabsClient = null
                customTabsServiceConnection = null
                customTabsSession = null
            }
        }

        // On a failed bind the connection is not kept, which makes a later disconnect a no-op.
        customTabsServiceConnection = if (bindCustomTabsService(context, "com.android.chrome", connection)) {
            connection
        } else {
            null
        }
    }

    fun disconnect(context: Context) {
        // Runs only when a connection was stored; it clears the client and session but leaves the
        // connection field as it was.
        customTabsServiceConnection?.let {
            context.unbindService(it)
            customTabsClient = null
            customTabsSession = null
        }
    }

    internal fun getPreRenderedSession(client: CustomTabsClient?, url: String): CustomTabsSession? {
        // A null client or a null new session both yield null; mayLaunchUrl hints the URL with no
        // extras and no alternative URLs.
        client?.newSession(customTabsCallbacks)?.let {
            it.mayLaunchUrl(Uri.parse(url), null, emptyList())
            return it
        }
        return null
    }

    @VisibleForTesting
    internal fun launchFromCustomTabsIntent(customTabsIntent: CustomTabsIntent, context: Context, uri: Uri) {
        customTabsIntent.launchUrl(context, uri)
    }

    fun openUrl(context: Context, url: String, toolbarColor: Int) {
        // A null session is accepted, giving an intent not tied to any session.
        val intentBuilder = CustomTabsIntent.Builder(customTabsSession)
        intentBuilder.setShowTitle(true)
        intentBuilder.setToolbarColor(toolbarColor)

        val customTabsIntent = intentBuilder.build()
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        // NEW_TASK allows launching from a non-activity context, and NO_HISTORY keeps the tab out
        // of the back stack once left.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent)

        val uri = Uri.parse(url)

        launchFromCustomTabsIntent(customTabsIntent, context, uri)
    }

    internal fun warmupClient(client: CustomTabsClient?) {
        // Flags of 0 request plain warmup.
        client?.warmup(0)
    }

    /**
     * Shared by every session this client creates; navigation events are received but ignored.
     */
    private class CustomTabsCallback : android.support.customtabs.CustomTabsCallback() {
        override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
            // Override navigationEvent if there is any chrome tab related action you want to perform
        }
    }
}
