/*
 * Asks the billing service to grant Go access and reports the outcome as a Single<Boolean>. The
 * response maps to true only when its result code is 0. A true result sets "hasElite" to 1 in the
 * user settings. Any error is logged and then turned into false.
 */
package com.ixmevel.callevel.billing.go

import android.content.Context
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.billing.api.BillingApi
import com.ixmevel.callevel.billing.api.BillingApiFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import io.reactivex.Single

class GiveGoAccessUtils(private val billingApi: BillingApi, private val userSettings: UserSettings) : GiveGoAccess {
    companion object {
        // for logging

        private val TAG = GiveGoAccessUtils::class.java.simpleName

        fun newInstance(context: Context): GiveGoAccess {
            // Both factories get the application context rather than the caller's context.
            return GiveGoAccessUtils(BillingApiFactory.getBillingApi(context.applicationContext),
                    UserSettingsFactory.getInstance(context.applicationContext))
        }
    }

    // a result code of 0 means the access was granted
    private fun getGoAccessResponse(response: WebServiceResponse) : Boolean {
        return response.resultCode == 0
    }

    override fun giveGoAccess() : Single<Boolean> =
            billingApi.giveGoAccess()
                    .map {response ->
                        getGoAccessResponse(response)
                    }
                    .doOnError {
                        // This log is the only trace of a failure, because onErrorReturn below
                        // replaces the error with false.
                        LogUtil.e(TAG, it.message)
                    }
                    .doOnSuccess { comped ->
                    if(comped) {
                        // A false result leaves this setting as it was.
                        userSettings.setInt("hasElite", 1)
                    }
                    }
                    .onErrorReturn { false }
}
