package com.ixmevel.callevel.me.emoji

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Provides the totals shown in the emoji progress header.
 */
interface EmojiProgressRepository {

    fun fetchTotalTime(): Single<EmojiProgressHeaderViewModel.TimeDisplay>
    fun fetchTotalDistance(): Single<Double>
    fun fetchTotalActivities(): Single<Int>
    fun clearMemoryCache(): Completable
    /**
     * Emits after the cached totals are cleared, so subscribers should fetch again.
     */
    fun getCacheInvalidatedObservable(): Observable<Unit>
}
