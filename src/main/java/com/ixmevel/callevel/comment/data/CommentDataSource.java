/*
 * Declares the data-layer contract for comments: comments and replies arrive as paged LiveData,
 * posting returns a Single with the created comment's data DTO, and deleting returns a Completable
 * that reports only success or failure.
 */
package com.ixmevel.callevel.comment.data;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingData;

import com.ixmevel.callevel.comment.domain.model.Comment;
import com.ixmevel.callevel.comment.network.PostCommentBody;
import com.ixmevel.callevel.comment.network.PostCommentDataDTO;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface CommentDataSource {
    LiveData<PagingData<Comment>> fetchComments(String groupId);
    LiveData<PagingData<Comment>> fetchReplies(String groupId, String commentId);

    Single<PostCommentDataDTO> postComment(String announcementID, PostCommentBody postCommentBody);

    Completable deleteComment(String groupId, String commentId);
}
