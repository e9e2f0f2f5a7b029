/*
 * Adapts Play services Tasks to RxJava by blocking on Tasks.await inside each Rx source, so
 * subscriptions need to run off the main thread.
 */
package com.ixmevel.callevel.util.extensions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import io.reactivex.Completable
import io.reactivex.Single

fun <T> Task<T>.toCompletable(): Completable {
    return Completable.fromAction {
        Tasks.await(
            this
        )
    }
}

fun <T> Task<T>.toSingle(): Single<T> {
    return Single.create { emitter ->
        try {
            val result = Tasks.await(this)
            if (result != null) {
                emitter.onSuccess(result)
            } else {
                // A null task result is turned into an error because a Single cannot emit null.
                emitter.onError(Exception("Received null result from Task"))
            }
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
