/*
 * Starts the updateClientVersion web request with both subscription and callbacks on the io
 * scheduler, then stores the outcome in the should-update-client-version preference.
 */
package com.ixmevel.callevel.appUpgrade

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import io.reactivex.schedulers.Schedulers

class AppUpdateClientVersion {
    fun performUpdate(context: Context) {
        val rkPrefs = RKPreferenceManager.getInstance(context)
        val single = WebServiceFactory.getRKWebService(context).updateClientVersion()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
        single.subscribe({
            LogUtil.d("AppUpdateClientVersion", "Received a successful response")
            // A success clears the flag, and any error sets it back to true, so the flag always
            // reflects only the latest attempt.
            rkPrefs.setShouldUpdateClientVersion(false)
        },
        {
            LogUtil.d("AppUpdateClientVersion", "Received an error")
            rkPrefs.setShouldUpdateClientVersion(true)
        })
    }
}
