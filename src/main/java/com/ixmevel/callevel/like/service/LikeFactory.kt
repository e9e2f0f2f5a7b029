/*
 * Lazily builds and caches a single like data source and a single repository, the data source
 * resting on the web service from WebServiceFactory. getLikeRepository is the entry point: on its
 * first build it subscribes once to environment updates. Each update nulls both caches, so the
 * next call rebuilds them for the new environment.
 */
package com.ixmevel.callevel.like.service

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.like.data.LikeDataSource
import com.ixmevel.callevel.like.data.LikeDataSourceImpl
import com.ixmevel.callevel.like.data.LikeRepositoryImpl
import com.ixmevel.callevel.like.domain.repository.LikeRepository
import com.ixmevel.callevel.logging.log.logE

object LikeFactory {

    private var likeDataSource: LikeDataSource? = null

    private var likeRepository: LikeRepository? = null

    private var environmentSubscribed = false

    private fun getLikeDataSource(context: Context): LikeDataSource {
        // The cached instance is reused whatever Context is passed; the context only matters when
        // the cache is empty.
        if (likeDataSource != null) return likeDataSource as LikeDataSource
        val likeDataSource = LikeDataSourceImpl(WebServiceFactory.getRKWebService(context))
        this.likeDataSource = likeDataSource
        return likeDataSource
    }

    /**
     * The Disposable returned by subscribe below is dropped, which this annotation silences; the
     * subscription lasts as long as the update stream does.
     */
    @SuppressLint("CheckResult")
    fun getLikeRepository(context: Context): LikeRepository {
        // A cached repository is returned as is; the environment subscription below is made only
        // once, the first time a repository is built.
        if (likeRepository != null) return likeRepository as LikeRepository
        // Drop cached instances whenever the environment changes
        if (!environmentSubscribed) {
            // The flag is set before subscribing and never reset, so rebuilding after an
            // environment reset does not add a second subscriber.
            environmentSubscribed = true
            AppEnvironmentProviderFactory.create(context).environmentUpdates.subscribe(
                {
                    likeDataSource = null
                    likeRepository = null
                },
                { logE("Error when processing environment updates") }
            )
        }
        // Going through getLikeDataSource lets the new repository share a data source that is
        // still cached.
        val likeRepository = LikeRepositoryImpl(getLikeDataSource(context))
        this.likeRepository = likeRepository
        return likeRepository
    }
}
