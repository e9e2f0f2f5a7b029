package com.ixmevel.callevel.ui.other

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Opens web pages in a custom tab over the app. A url that is still being looked up (a Single) is
 * opened once it arrives, unless the screen that asked has ended (autoDisposable).
 */
class InAppBrowser(private val context: Context, private val autoDisposable: AutoDisposable) {

    fun launch(url: String) {
        launch(context, url)
    }

    fun launch(url: Single<String>) {
        autoDisposable.add(
            url.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ launch(context, it) }, { LogUtil.e(TAG, "Could not get the url to open", it) })
        )
    }

    companion object {
        private const val TAG = "InAppBrowser"

        @JvmStatic
        fun launch(context: Context, url: String) {
            val uri = Uri.parse(url)
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(context, uri)
        }
    }
}
