package com.ixmevel.callevel.core.io;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The coroutine dispatcher for blocking work, given to the classes that use it so tests can
 * replace it.
 */
public interface DispatcherProvider {
    CoroutineDispatcher getIoDispatcher();
}
