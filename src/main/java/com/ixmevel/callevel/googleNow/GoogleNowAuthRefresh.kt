package com.ixmevel.callevel.googleNow

import android.content.Context
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixmevel.callevel.api.responses.HasThirdPartyResponse
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.util.workmanager.WorkManagerWrapper
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.model.ThirdPartyEnum
import com.google.android.now.NowAuthService
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Periodic WorkManager job that makes sure the server holds a Google Now token for this account.
 * It only asks Google for an auth code when the server reports no token.
 */
class GoogleNowAuthRefresh(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        return executeGoogleNowAuthRefresh()
    }

    /**
     * rkWebService is a parameter so another service can be passed in. doWork uses the default
     * from WebServiceFactory.
     */
    fun executeGoogleNowAuthRefresh(
            rkWebService: RKWebService = WebServiceFactory.getRKWebService(applicationContext)
    ): Result {
        // Starts as success and only the catches below turn it into failure, so a completed token
        // upload returns success.
        var result: Result = Result.success()

        try {
            // ask the server if we already have a google now token for this account
            val response: HasThirdPartyResponse? = rkWebService.hasThirdParty(
                    ThirdPartyEnum.GOOGLE_NOW.value).execute().body()
            // if we have a token, then there's nothing else to do
            if (response != null && response.hasThirdParty == 1) {
                return Result.success()
            }
        } catch (error: Error) {
            return Result.failure()
        } catch (error: IOException) {
            return Result.failure()
        }

        try {
            // auth the device with google and send the code to the server to auth the server
            rkWebService.setGoogleNowToken(
                NowAuthService.getAuthCode(applicationContext, "YOUR_GOOGLE_OAUTH_CLIENT_ID.apps.googleusercontent.com")).execute()
        } catch (e: IOException) {
            // Each of these failures is logged at info level and ends this run as failure. The
            // periodic schedule still runs the job again next interval.
            LogUtil.i(TAG, Log.getStackTraceString(e))
            result = Result.failure()
        } catch (e: NowAuthService.TooManyRequestsException) {
            LogUtil.i(TAG, Log.getStackTraceString(e))
            result = Result.failure()
        } catch (e: NowAuthService.DisabledException) {
            LogUtil.i(TAG, Log.getStackTraceString(e))
            result = Result.failure()
        } catch (e: NowAuthService.UnauthorizedException) {
            LogUtil.i(TAG, Log.getStackTraceString(e))
            result = Result.failure()
        } catch (e: NowAuthService.HaveTokenAlreadyException) {
            // remove the google account association for the existing access token - don't bother to auth the server here we will try again next run interval
            result = Result.failure()
            try {
                rkWebService.revokeGoogleNow(e.accessToken).execute()
            } catch (ioe: IOException) {
                LogUtil.i(TAG, Log.getStackTraceString(ioe))
            }
        }

        return result
    }

    companion object {
        private const val TAG = "GoogleNowAuthRefresh"

        fun scheduleGoogleNowRefresh(applicationContext: Context) {
            // With a 20-hour period the check runs about once a day, at a time WorkManager
            // chooses.
            val periodicGoogleNowAuthRefreshRequest = PeriodicWorkRequest.Builder(GoogleNowAuthRefresh::class.java, 20, TimeUnit.HOURS).build()
            // KEEP leaves an already-enqueued request under this unique name untouched, so
            // repeated calls neither reset the schedule nor add a second job.
            WorkManagerWrapper(applicationContext).enqueueUniquePeriodicWork("PeriodicGoogleNowAuthRefreshRequest", ExistingPeriodicWorkPolicy.KEEP, periodicGoogleNowAuthRefreshRequest)
        }
    }
}
