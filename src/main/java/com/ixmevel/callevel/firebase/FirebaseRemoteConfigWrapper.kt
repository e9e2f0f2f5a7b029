package com.ixmevel.callevel.firebase

import com.ixmevel.callevel.core.remoteValue.RemoteValueManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.util.extensions.toCompletable
import com.ixmevel.callevel.util.extensions.toSingle
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Completable
import io.reactivex.Single

/**
 * A class that reduces code needed to work with [FirebaseRemoteConfig] in [RXJava].
 *
 * Calling [fetchValues] will initalize [FirebaseRemoteConfig], set the configuration settings,
 * and the default values. fetchValues() must be called before getLong() or getString().
 * Calling fetchValues() a second time will only try to [FirebaseRemoteConfig.fetchAndActivate];
 * the result of the initialization is cached.
 */
object FirebaseRemoteConfigWrapper: RemoteValueManager {

    /**
     * setDefaults() reads this while initCompletable is built, so the instance is created when the
     * object initializes, not at first getLong() or getString().
     */
    private val remoteConfig : FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
    private val tag = this.javaClass.name
    /**
     * setDefaults() passes this to setDefaultsAsync while the object is being initialized, so it
     * must be assigned before initCompletable.
     */
    private val defaultValueRes = R.xml.remote_value_defaults
    /**
     * Runs once, on first subscription: settings, then defaults, then installation id and token.
     * cache() replays the outcome to later subscribers, so a failure in settings or defaults is
     * returned by every later fetchValues() without retrying.
     */
    private val initCompletable = setConfigSettings()
            .andThen(setDefaults())
            .andThen(fetchInstanceIdAndToken())
            .cache()

    /**
     * Fetches the Firebase installation id and then the installation token. Errors are ignored.
     * @return Completable
     */
    private fun fetchInstanceIdAndToken(): Completable {
        // Logged when initCompletable is built, not when the chain is subscribed.
        LogUtil.d(tag, "Fetching InstanceId")
        // fromCallable defers getInstance() to subscription and turns a thrown exception into
        // onError, which onErrorComplete() below swallows.
        return Single.fromCallable {
            FirebaseInstallations.getInstance()
        }.flatMap { firebaseInstance ->
            firebaseInstance.id.toSingle()
                    .doOnSubscribe { LogUtil.d(tag, "Fetching firebase instance id") }
                    .doOnError { LogUtil.w(tag, "Could not fetch Firebase InstanceId. Remote values may not be accurate") }
                    .doOnSuccess { LogUtil.i(tag, "Fetched Firebase Instance Id: $it") }
                    .map { firebaseInstance }
        }.flatMapCompletable { firebaseInstance ->
            firebaseInstance.getToken(false)
                    .toSingle()
                    .doOnSubscribe { LogUtil.d(tag, "Fetching Firebase instance token") }
                    .doOnError { LogUtil.e(tag, "Error fetching Firebase instance token", it) }
                    .doOnSuccess { LogUtil.i(tag, "Fetched Firebase instance token") }
                    .ignoreElement()
        }.onErrorComplete()
    }

    /**
     * Sets the configuration settings for FirebaseRemoteConfig.
     * @return Completable (Completes on success, errors on failure)
     */
    private fun setConfigSettings() = Single.fromCallable {
            // A zero interval makes every fetchAndActivate() request the server instead of reusing
            // recently fetched values.
            FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0)
                    .build()
        }
        .flatMapCompletable { configSettings ->
            remoteConfig.setConfigSettingsAsync(configSettings)
                    .toCompletable()
        }
        .doOnComplete { LogUtil.d(tag, "Set config settings for RemoteConfig") }
        .doOnError { LogUtil.e(tag, "Error setting config settings for RemoteConfig", it) }

    /**
     * Sets the default values from remote_value_defaults.xml.
     * @return Completable (Completes on success, errors on failure)
     */
    private fun setDefaults() = remoteConfig.setDefaultsAsync(defaultValueRes)
            .toCompletable()
            .doOnComplete { LogUtil.d(tag, "Set defaults for RemoteConfig") }
            .doOnError { LogUtil.e(tag, "Error setting defaults for RemoteConfig", it) }

    /**
     * Initialize the remoteConfig, set config settings, and set defaults. Then fetch & activate any values.
     * @return Completable (Errors on completion fail, otherwise, it will always complete)
     */
    override fun fetchValues(): Completable {
        // Errors come from the cached init or from fetchAndActivate(). The Boolean result is only
        // logged, so completion does not mean new values were activated.
        return initCompletable
                .andThen(remoteConfig.fetchAndActivate()
                        .toSingle()
                        .doOnSubscribe { LogUtil.d(tag, "Fetching RemoteConfig values and activating") }
                        .doOnSuccess { LogUtil.d(tag, "Completed fetching & activating. Success = $it") }
                        .doOnError { LogUtil.e(tag, "Error fetching & activating", it) }
                        .ignoreElement())
    }

    /**
     * Fetches the long value of the given key from [FirebaseRemoteConfig]
     * @return Value of key, or the default defined in remote_value_defaults.xml
     */
    override fun getLong(key: String): Long = remoteConfig.getLong(key)

    override fun getDouble(key: String): Double = remoteConfig.getDouble(key)

    /**
     * Fetches the string value of the given key from [FirebaseRemoteConfig]
     * @return Value of key, or the default defined in remote_value_defaults.xml
     */
    override fun getString(key: String): String = remoteConfig.getString(key)
}
