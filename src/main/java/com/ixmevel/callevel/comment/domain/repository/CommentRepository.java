/*
 * Declares the domain-side comment operations, matching CommentDataSource method for method: paged
 * comment and reply streams as LiveData, a post that yields the created comment's DTO through a
 * Single, and a delete that completes without a value.
 */
package com.ixmevel.callevel.comment.domain.repository;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingData;

import com.ixmevel.callevel.comment.domain.model.Comment;
import com.ixmevel.callevel.comment.network.PostCommentBody;
import com.ixmevel.callevel.comment.network.PostCommentDataDTO;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface CommentRepository {
    LiveData<PagingData<Comment>> fetchComments(String groupId);
    LiveData<PagingData<Comment>> fetchReplies(String groupId, String commentId);

    Single<PostCommentDataDTO> postComment(String announcementID, PostCommentBody postCommentBody);

    Completable deleteComment(String groupId, String commentId);
}
