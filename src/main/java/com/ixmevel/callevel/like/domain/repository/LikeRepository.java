/*
 * Declares domain-side like and unlike calls by item id, matching LikeDataSource's two methods.
 */
package com.ixmevel.callevel.like.domain.repository;

import com.ixmevel.callevel.like.network.LikePayload;

import io.reactivex.Completable;

public interface LikeRepository {
    Completable like(String id, LikePayload likePayload);
    Completable unlike(String id);
}
