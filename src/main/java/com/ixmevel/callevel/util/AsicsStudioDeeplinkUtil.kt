/*
 * Context helpers that open studio links: a landing page's URL becomes an ACTION_VIEW intent,
 * started only when some activity can handle it, while the store link is started unchecked.
 */
package com.ixmevel.callevel.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

fun Context.launchStudioApp(page: AsicsStudioLandingPage, index: Int? = null) {
    with (page.linkTo(index).createLaunchIntent()) {
        // With no matching activity, nothing happens and no error is raised.
        if (packageManager.queryIntentActivities(this, 0).isNotEmpty()) {
            launch(this@launchStudioApp)
        }
    }
}

fun Context.isStudioInstalled(): Boolean {
    return try {
        packageManager.getPackageInfo(
            "com.ixmevel.asicsstudio",
            0
        ) != null
    } catch (e: Exception) {
        // Any lookup failure, including an absent package, means not installed.
        false
    }
}

fun Context.launchPlayStoreForStudio(link: String) {
    link.createLaunchIntent().launch(this)
}

private fun String.createLaunchIntent(): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(this))

private fun Intent.launch(context: Context) {
    ContextCompat.startActivity(context, this, null)
}
