package com.ixmevel.callevel.comment.service

import android.annotation.SuppressLint
import android.content.Context

import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.comment.data.CommentDataSource
import com.ixmevel.callevel.comment.data.CommentDataSourceImpl
import com.ixmevel.callevel.comment.data.CommentRepositoryImpl
import com.ixmevel.callevel.comment.domain.repository.CommentRepository
import com.ixmevel.callevel.logging.log.logE

/**
 * Factory object to create instances of comment domain layer objects.
 **/
object CommentFactory {

    /** Reference to the Comment data source **/
    private var commentDataSource: CommentDataSource? = null
    /** Reference to the Comment repository **/
    private var commentRepository: CommentRepository? = null
    /** Whether the environment updates subscription has been made **/
    private var environmentUpdatesSubscribed = false

    /**
     * Get an instance of the Comment data source.
     *
     * @param context: the calling context
     *
     * @return CommentDataSource instance
     */
    private fun getCommentDataSource(context: Context): CommentDataSource {
        // Reuses the cached data source until an environment update clears it.
        commentDataSource?.let {
            return it
        }
        val webService = WebServiceFactory.getRKWebService(context)
        val commentDataSourceImpl = CommentDataSourceImpl(webService)
        commentDataSource = commentDataSourceImpl
        return commentDataSourceImpl
    }

    /**
     * Get an instance of the Comment repository interface.
     *
     * @param context: the calling context
     *
     * @return CommentRepository instance
     */
    @SuppressLint("CheckResult")
    fun getCommentRepository(context: Context): CommentRepository {
        commentRepository?.let {
            return it
        }
        val environmentProvider = AppEnvironmentProviderFactory.create(context)
        // Any environment update drops both cached instances, so the next call rebuilds them
        // against a fresh web service. The returned disposable is never kept, hence the
        // CheckResult suppression, and the subscription is made only once.
        if (!environmentUpdatesSubscribed) {
            environmentUpdatesSubscribed = true
            environmentProvider.environmentUpdates.subscribe({
                commentDataSource = null
                commentRepository = null
            }, {
                logE(this, "Error when processing environment updates")
            })
        }
        // Goes through the cache, so the repository and the data source share one web service.
        val dataSource = getCommentDataSource(context)
        val commentRepositoryImpl = CommentRepositoryImpl(dataSource)
        commentRepository = commentRepositoryImpl
        return commentRepositoryImpl
    }
}
