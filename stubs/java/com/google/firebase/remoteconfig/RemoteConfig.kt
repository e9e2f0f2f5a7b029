// Stand-in for Firebase Remote Config's Kotlin extension (com.google.firebase:firebase-config is
// not served by Maven Central).
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
