package com.ixmevel.callevel

/**
 * Holds a lazily created instance. Intended to be used with singleton instances.
 *
 * Takes in a creator method to construct the object on first access. To instantiate:
 *
 *  `SynchronizedSingletonHolder(::Creator)`
 */
open class SynchronizedSingletonHolder<out T: Any?, in A>(private val creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        // Check and create the instance under the lock so only one thread creates it
        return synchronized(this) {
            // Later calls return the first instance and ignore their arg. A null result is not
            // kept, so creator runs again.
            instance ?: creator(arg).also { instance = it }
        }
    }
}
