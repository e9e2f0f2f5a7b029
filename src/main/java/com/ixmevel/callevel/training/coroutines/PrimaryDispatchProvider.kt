/*
 * Supplies the standard kotlinx Dispatchers.Main, Default and IO as one shared DispatchProvider
 * instance.
 */
package com.ixmevel.callevel.training.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object PrimaryDispatchProvider : DispatchProvider {
    /**
     * Dispatchers.Main needs a platform main-thread dispatcher; dispatching to it without one
     * fails.
     */
    override val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    override val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    override val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
