package com.ixmevel.callevel.firebase

import android.content.Context
import com.ixmevel.callevel.core.remotevalue.RemoteValueUserPropertySetter

/**
 * With no body here, RemoteValueUserPropertySetter must give every member a default.
 */
class FirebaseAnalyticsWrapper(private val applicationContext: Context) : RemoteValueUserPropertySetter
