package com.ixmevel.callevel.firebase

import android.content.Context
import com.ixmevel.callevel.core.remotevalue.RemoteValueUserPropertySetter
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Completable

/**
 * Sets remote value user properties as Firebase Analytics user properties, which remote config
 * conditions read on the next fetch.
 */
class FirebaseAnalyticsWrapper(private val applicationContext: Context) : RemoteValueUserPropertySetter {
    override fun set(key: String, value: String): Completable = Completable.fromAction {
        FirebaseAnalytics.getInstance(applicationContext).setUserProperty(key, value)
    }
}
