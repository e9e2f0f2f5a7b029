/*
 * Retrofit description of the comment endpoints. Each method returns a Single that makes its HTTP
 * call only when subscribed, and the path placeholders are filled from the matching @Path
 * arguments. CommentRepositoryImpl hands this interface to its paging sources for the two reads
 * and calls the post and delete methods itself.
 */
package com.ixmevel.callevel.interactions.api

import com.ixmevel.callevel.comment.network.PostCommentBodyDTO
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.interactions.comment.network.response.CommentRepliesResponse
import com.ixmevel.callevel.interactions.comment.network.response.CommentResponse
import com.ixmevel.callevel.interactions.comment.network.response.PostCommentResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Comments on an object (e.g. a running group announcement), addressed by the object's uuid. Pages
 * go back in time: timestamp is the nextTimestamp of the page before, null for the newest page.
 */
interface InteractionsApi {

    /**
     * Retrofit leaves a null query value out of the URL, so the first page is requested with no
     * timestamp parameter at all.
     */
    @GET("interactions/comments/{objectUuid}")
    fun fetchComments(
        @Path("objectUuid") objectUuid: String,
        @Query("include") includeString: String,
        @Query("timestamp") timestamp: Long?
    ): Single<CommentResponse>

    /**
     * Replies to one comment under its object. They are paged the same way, using the
     * nextTimestamp of the previous page of replies.
     */
    @GET("interactions/comments/{objectUuid}/{commentUuid}/replies")
    fun fetchCommentReplies(
        @Path("objectUuid") objectUuid: String,
        @Path("commentUuid") commentUuid: String,
        @Query("include") includeString: String,
        @Query("timestamp") timestamp: Long?
    ): Single<CommentRepliesResponse>

    /**
     * The body is serialized by the Retrofit converter. CommentRepositoryImpl maps its domain
     * PostCommentBody to this DTO before calling.
     */
    @POST("interactions/comments/{objectUuid}")
    fun postComment(
        @Path("objectUuid") objectUuid: String,
        @Body comment: PostCommentBodyDTO
    ): Single<PostCommentResponse>

    /**
     * Only the generic response comes back, so the caller has to check its resultCode to know
     * whether the delete succeeded.
     */
    @DELETE("interactions/comments/{objectUuid}/{commentUuid}")
    fun deleteComment(
        @Path("objectUuid") objectUuid: String,
        @Path("commentUuid") commentUuid: String
    ): Single<WebServiceResponse>
}
