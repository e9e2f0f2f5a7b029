/*
 * Asks a remote age-gate service whether a user with a given country and birthdate may be enrolled
 * in marketing email, and returns the answer as an RxJava Single. The URL is built from the
 * country and a date string, then fetched through the injected API; a missing flag or any error
 * yields false.
 */
package com.ixmevel.callevel.api.agegater

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Single
import okhttp3.OkHttpClient

private const val URL_STEM = "https://age-gate-service.example/api/age-gate"

class AgeGater(private val api: AsicsIdAgeGateApi) : AsicsIdAgeGater {
    private val tag = "javaClass"

    private fun buildUrl(country: String, birthdateMillis: Long): String {
        return "$URL_STEM?country=$country&birthdate=${DateTimeUtils.getDateStringFromLong(birthdateMillis)}"
    }

    override fun isOldEnough(country: String, birthdate: Long): Single<Boolean> {
        // fromCallable holds back the blocking request until subscription, so it runs on whatever
        // scheduler the caller subscribes on.
        return Single.fromCallable {
            val jsonResult = api.getResponse(buildUrl(country, birthdate))
            if (jsonResult.has("MarketingEmailEnrollmentAllowed")) {
                jsonResult.getBoolean("MarketingEmailEnrollmentAllowed")
            } else {
                false
            }
        }.onErrorReturn {
            LogUtil.e(tag, it.message)
            false
        }
    }

    companion object {
        @JvmStatic
        fun create(): AsicsIdAgeGater {
            return AgeGater(WebClientWrapper(OkHttpClient()))
        }
    }
}
