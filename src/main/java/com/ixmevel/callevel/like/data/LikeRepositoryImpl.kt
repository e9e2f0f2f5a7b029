/*
 * Forwards like and unlike calls unchanged to the LikeDataSource, so the returned Completable, its
 * errors and its logging all come from the data source.
 */
package com.ixmevel.callevel.like.data

import com.ixmevel.callevel.like.domain.repository.LikeRepository
import com.ixmevel.callevel.like.network.LikePayload
import io.reactivex.Completable

class LikeRepositoryImpl(private val dataSource: LikeDataSource) : LikeRepository {
    override fun like(objectUuid: String, like: LikePayload): Completable {
        return dataSource.like(objectUuid, like)
    }

    override fun unlike(objectUuid: String): Completable {
        return dataSource.unlike(objectUuid)
    }
}
