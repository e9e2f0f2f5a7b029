package com.ixmevel.callevel.core.io

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The app's dispatchers: Dispatchers.IO for blocking work. */
object PrimaryDispatcherProvider : DispatcherProvider {
    override fun getIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
