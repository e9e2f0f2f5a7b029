package com.ixmevel.callevel.pushnotifications

import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Single

/**
 * The Firebase Cloud Messaging token of this install. Waiting for the token blocks, so subscribe
 * off the main thread.
 */
class FirebasePushNotificationTokenProvider : PushNotificationTokenProvider {
    override fun getToken(): Single<String> =
        Single.fromCallable { Tasks.await(FirebaseMessaging.getInstance().token) }
}
