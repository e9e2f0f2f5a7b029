/*
 * Opens a url in the in-app browser after passing it through the SSO provider. processUrl shows a
 * spinner while the provider works, moves results to the main thread, and launches the browser
 * with whatever url is emitted. The subscription is added to the caller's AutoDisposable.
 */
package com.ixmevel.callevel.ecomm.service

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.VisibleForTesting

import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.ecomm.EcomFactory
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.ui.other.InAppBrowser
import com.ixmevel.callevel.ui.other.LoadingSpinner

import io.reactivex.android.schedulers.AndroidSchedulers

internal object SsoAuthUrlService {

    @SuppressLint("CheckResult")
    fun processUrl(url: String, context: Context, disposables: AutoDisposable) {
        val loadingSpinner = LoadingSpinner.build(context)
        val ssoAuthedUrl = EcomFactory
                .getSsoAuthUrlProvider(context)
                .getSsoAuthUrl(url)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs on the thread that calls processUrl, at subscribe time.
                    loadingSpinner.show()
                }
                .doFinally {
                    // Also runs when the Maybe completes empty, where neither subscribe callback
                    // fires and no browser opens.
                    loadingSpinner.dismiss()
                }

        // If disposables is disposed before the Maybe ends, doFinally still runs, so this
        // chain dismisses the spinner then too.
        ssoAuthedUrl
                .subscribe(
                        { launchBrowser(it, context) },
                        { logD("error in process sso url subscription", it) }
                )
                .addTo(disposables)
    }

    /**
     * Kept as a separate method so that the browser launch is its own call.
     */
    @VisibleForTesting
    internal fun launchBrowser(url: String, context: Context) {
        InAppBrowser.launch(context, url)
    }
}
