/*
 * Groups the main, default and IO coroutine dispatchers behind one interface that implementations
 * supply.
 */
package com.ixmevel.callevel.training.coroutines

import kotlinx.coroutines.CoroutineDispatcher

interface DispatchProvider {
    val mainDispatcher: CoroutineDispatcher
    val defaultDispatcher: CoroutineDispatcher
    val ioDispatcher: CoroutineDispatcher
}
