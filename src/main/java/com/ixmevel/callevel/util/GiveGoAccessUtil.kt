/*
 * Grants access through a web service call and reports the outcome as a Single<Boolean>. The
 * response counts as success only when its result code is zero, and success sets a flag in the
 * given user settings. Any error is logged and turned into false, so subscribers never see an
 * error. The companion builds an instance from the application context.
 */
package com.ixmevel.callevel.util

import android.content.Context
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings

import io.reactivex.Single

class GiveGoAccessUtil(private val rkWebService: RKWebService) : GiveGoAccessUtilType {
    private fun getGoAccessResponse(response: WebServiceResponse): Boolean {
        return response.resultCode == 0
    }

    override fun giveGoAccess(userSettings: UserSettings): Single<Boolean> {
        return rkWebService.giveGoAccess()
            .map { getGoAccessResponse(it) }
            .doOnError { e -> LogUtil.e("GiveGoACcessUtil", e.message) }
            .doOnSuccess { success ->
                if (success) {
                    // Runs only for a real success: the flag is never set for the false emitted by
                    // the error fallback, because onErrorReturn comes after this step.
                    userSettings.setInt("hasElite", 1)
                }
            }
            .onErrorReturn { false }
    }

    companion object {
        fun newInstance(context: Context): GiveGoAccessUtilType {
            val appContext = context.applicationContext
            val rkWebService = WebServiceFactory.getRKWebService(appContext)
            return GiveGoAccessUtil(rkWebService)
        }
    }
}
