package com.ixmevel.callevel.remotevalue

import androidx.annotation.XmlRes
import com.ixmevel.callevel.core.remoteValue.RemoteValueManager
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Implementation of RemoteValueManager which wraps Firebase Remote Config
 */
class FirebaseRemoteConfigManager: RemoteValueManager, com.ixmevel.callevel.remotevalue.RemoteValueManager {
    private val tag: String = FirebaseRemoteConfigManager::class.java.name

    /**
     * Zero means cached values are never treated as fresh, so every fetch goes to the server.
     */
    private val minimumFetchInterval: Long = 0
    @XmlRes private val defaultValueRes: Int = R.xml.remote_value_defaults
    private val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    /**
     * Settings, then defaults, then installation id and token. cache() runs this once and replays
     * the result to later fetchValues calls, including an error from the settings or defaults
     * step. setDefaults() starts its Task while this chain is built; only the wait for it is
     * ordered after the settings step.
     */
    private val initCompletable = setConfigSettings()
        .andThen(setDefaults())
        .andThen(fetchInstanceIdAndToken())
        .cache()

    /**
     * Failures here are logged and dropped by onErrorComplete, so a missing id or token never
     * fails initialisation.
     */
    private fun fetchInstanceIdAndToken(): Completable {
        LogUtil.d(tag, "Fetching InstanceId")

        // fromCallable defers getInstance until subscription.
        return Single.fromCallable {
            FirebaseInstallations.getInstance()
        }.flatMap { instance ->
            instance.id.toSingle()
                .doOnSubscribe { LogUtil.d(tag, "Fetching firebase instance id") }
                .doOnError { LogUtil.w(tag, "Could not fetch Firebase InstanceId. Remote values may not be accurate") }
                .doOnSuccess { LogUtil.i(tag, "Fetched Firebase Instance Id: $it") }
                .map { instance }
        }.flatMapCompletable { instance ->
            instance.getToken(false).toSingle()
                .doOnSubscribe { LogUtil.d(tag, "Fetching Firebase instance token") }
                .doOnError { LogUtil.e(tag, "Error fetching Firebase instance token", it) }
                .doOnSuccess { LogUtil.i(tag, "Fetched Firebase instance token") }
                .ignoreElement()
        }.onErrorComplete()
    }

    private fun setConfigSettings(): Completable {
        val singleSettings = Single.fromCallable {
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(minimumFetchInterval)
                .build()
        }

        return singleSettings.flatMapCompletable { configSettings ->
            remoteConfig.setConfigSettingsAsync(configSettings).toCompletable()
        }.doOnComplete { LogUtil.d(tag, "Set config settings for RemoteConfig") }
            .doOnError { LogUtil.e(tag, "Error setting config settings for RemoteConfig", it) }
    }

    /**
     * sets the default values from the XML resource in the application
     */
    private fun setDefaults(): Completable {
        return remoteConfig.setDefaultsAsync(defaultValueRes).toCompletable()
            .doOnComplete { LogUtil.d(tag, "Set defaults for RemoteConfig") }
            .doOnError { LogUtil.e(tag, "Error setting defaults for RemoteConfig", it) }
    }

    /**
     * fetches the remote values from firebase remote config and activates them effectively applying them throughout the session
     * @return Completable
     */
    override fun fetchValues(): Completable {
        // fetchAndActivate emits whether new values were activated. That flag is only logged, so
        // this completes either way. Init errors propagate here.
        return initCompletable.andThen(
            Single.defer { remoteConfig.fetchAndActivate().toSingle() }
                .doOnSubscribe { LogUtil.d(tag, "Fetching RemoteConfig values and activating") }
                .doOnSuccess { LogUtil.d(tag, "Completed fetching & activating. Success = $it") }
                .doOnError { LogUtil.e(tag, "Error fetching & activating", it) }
                .ignoreElement()
        )
    }

    /**
     * Gets a Boolean value
     * @param key String value of the remote value to fetch
     * @return boolean value
     */
    override fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key)
    }

    /**
     * Gets a Long value
     * @param key String value of the remote value to fetch
     * @return Long value
     */
    override fun getLong(key: String): Long {
        return remoteConfig.getLong(key)
    }

    /**
     * Gets a Double value
     * @param key String value of the remote value to fetch
     * @return Double value
     */
    override fun getDouble(key: String): Double {
        return remoteConfig.getDouble(key)
    }

    /**
     * Returns the source of a flag
     * @param key String value of the remote value to fetch
     * @return source of the value @see [com.ixmevel.callevel.core.remoteValue.RemoteValueProvider.Source]
     */
    override fun getSource(key: String): RemoteValueProvider.Source {
        return when (remoteConfig.getValue(key).source) {
            // Static means the key has neither a default nor a remote value.
            FirebaseRemoteConfig.VALUE_SOURCE_STATIC -> RemoteValueProvider.Source.NOT_AVAILABLE
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> RemoteValueProvider.Source.DEFAULT
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> RemoteValueProvider.Source.REMOTE
            else -> RemoteValueProvider.Source.NOT_AVAILABLE
        }
    }

    /**
     * Gets a String value
     * @param key String value of the remote value to fetch
     * @return String
     */
    override fun getString(key: String): String {
        return remoteConfig.getString(key)
    }

    /**
     * Resets the client, cleaning up any cached values and defaults.
     *
     * @return Completable
     */
    override fun reset(): Completable {
        return remoteConfig.reset().toCompletable()
    }

    companion object {
        /**
         * Tasks.await blocks the subscribing thread and throws on the main thread, so subscribe on
         * a background scheduler.
         */
        private fun <T> Task<T>.toCompletable(): Completable {
            return Completable.fromAction {
                Tasks.await(this)
            }
        }

        private fun <T> Task<T>.toSingle(): Single<T> {
            return Single.create { emitter ->
                try {
                    val result = Tasks.await(this)
                    // A Single cannot emit null, so a null Task result becomes an error instead.
                    if (result != null) {
                        emitter.onSuccess(result)
                    } else {
                        emitter.onError(Exception("Received null result from Task"))
                    }
                } catch (ex: Exception) {
                    emitter.onError(ex)
                }
            }
        }

        @JvmStatic
        fun getFirebaseMessagingToken(): Single<String> {
            // The token Task starts when this is called; only the wait happens on subscription.
            return FirebaseMessaging.getInstance().token.toSingle()
        }
    }
}
