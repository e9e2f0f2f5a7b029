/*
 * Adapts Play services Tasks to RxJava by blocking in Tasks.await on subscription, so callers must
 * subscribe off the main thread.
 */
package com.ixmevel.callevel.util.extensions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Converts a com.google.android.gms.tasks.Task<T> to a Completable.
 */
fun <T> Task<T>.toCompletable(): Completable {
    return Completable.fromAction {
        Tasks.await(this)
    }
}

/**
 * Converts a com.google.android.gms.tasks.Task<T> to a Single<T>.
 */
fun <T> Task<T>.toSingle(): Single<T> {
    return Single.create { emitter ->
        try {
            val result = Tasks.await(this)

            if (result != null) {
                emitter.onSuccess(result)
            } else {
                // A Single cannot emit null, so a null task result becomes an error instead.
                emitter.onError(Exception("Received null result from Task"))
            }

        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
