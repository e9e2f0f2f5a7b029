package com.ixmevel.callevel.core.util.workmanager

import androidx.work.Data

/**
 * Puts the error's message (its class name when it has none) into the worker's output under [key].
 */
fun Data.Builder.fromThrowable(throwable: Throwable, key: String): Data.Builder =
    putString(key, throwable.message ?: throwable.javaClass.name)
