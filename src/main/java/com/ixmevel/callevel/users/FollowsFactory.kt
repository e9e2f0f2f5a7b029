/*
 * Builds the follows repository once and caches it, dropping the cache whenever the app
 * environment changes. On a cache miss, getRepository subscribes once to environment updates,
 * which clear the cache, and then calls createRepository, which builds and stores a new instance.
 * getFollowStatusEventProvider reads the same cache, so while an instance is cached both callers
 * get the same object. Data sources and data stores are built fresh on every call.
 */
package com.ixmevel.callevel.users

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.users.data.local.FollowsDataStore
import com.ixmevel.callevel.users.data.local.FollowsDataStoreImpl
import com.ixmevel.callevel.users.data.remote.FollowsDataSource
import com.ixmevel.callevel.users.data.remote.FollowsDataSourceImpl
import com.ixmevel.callevel.users.repository.FollowsRepository
import com.ixmevel.callevel.users.repository.FollowsRepositoryImpl

object FollowsFactory {

    /**
     * Set by createRepository and set to null by each environment update, so the next lookup
     * builds a new repository.
     */
    private var repositoryInstance: FollowsRepositoryImpl? = null

    /**
     * Stops repeated subscriptions, and goes back to false on a stream error so that a later cache
     * miss subscribes again.
     */
    private var environmentSubscribed = false

    @Synchronized
    private fun createRepository(context: Context): FollowsRepositoryImpl {
        // Always builds a new instance and overwrites the cache, whether or not one is already
        // cached.
        return FollowsRepositoryImpl.newInstance(context).also {
            repositoryInstance = it
        }
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun getRepository(context: Context): FollowsRepository {

        repositoryInstance?.also {
            return it
        }

        // Drop the cached repository whenever the environment changes
        if (!environmentSubscribed) {
            environmentSubscribed = true
            AppEnvironmentProviderFactory
                .create(context)
                .environmentUpdates
                .subscribe(
                    { repositoryInstance = null },
                    {
                        // Once the error handler runs the stream has ended, so clearing the flag
                        // lets the next cache miss subscribe again.
                        environmentSubscribed = false
                        LogUtil.e("FollowsFactory", "Error when processing environment updates")
                    }
                )
        }

        // The environment subscription is registered only once before creating the
        // repository.
        return createRepository(context)
    }

    /**
     * Not cached, so each call returns a new instance.
     */
    fun getDataSource(
        context: Context
    ): FollowsDataSource {
        return FollowsDataSourceImpl.newInstance(context)
    }

    fun getDataStore(
        context: Context
    ): FollowsDataStore {
        return FollowsDataStoreImpl.newInstance(context)
    }

    /**
     * Uses the same cache as getRepository, but building here does not set up the environment
     * subscription.
     */
    fun getFollowStatusEventProvider(context: Context): FollowStatusEventProvider =
        repositoryInstance ?: createRepository(context)
}
