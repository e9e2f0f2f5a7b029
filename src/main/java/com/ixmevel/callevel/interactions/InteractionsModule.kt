package com.ixmevel.callevel.interactions

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.api.retrofit.WebServiceRequest
import com.ixmevel.callevel.interactions.api.InteractionsApi
import com.ixmevel.callevel.interactions.comment.repository.CommentRepository
import com.ixmevel.callevel.interactions.comment.repository.CommentRepositoryImpl
import com.ixmevel.callevel.interactions.like.repository.LikeRepository
import com.ixmevel.callevel.like.service.LikeFactory
import com.ixmevel.callevel.logging.log.logE

/**
 * Comments and likes on the app's objects. The comment repository is built once and shared; it is
 * dropped when the web environment changes, so the next call builds it against the new host.
 */
object InteractionsModule {

    private var commentRepository: CommentRepository? = null

    @SuppressLint("CheckResult")
    @JvmStatic
    fun init(app: Application) {
        AppEnvironmentProviderFactory.create(app).environmentUpdates.subscribe(
            { commentRepository = null },
            { logE(this, "Error when processing environment updates", it) }
        )
    }

    @JvmStatic
    fun getCommentRepository(context: Context): CommentRepository =
        commentRepository ?: CommentRepositoryImpl(
            WebServiceRequest(context.applicationContext, InteractionsApi::class.java).buildRequest(WebServiceConfig())
        ).also { commentRepository = it }

    @JvmStatic
    fun getLikeRepository(context: Context): LikeRepository = LikeFactory.getLikeRepository(context)
}
