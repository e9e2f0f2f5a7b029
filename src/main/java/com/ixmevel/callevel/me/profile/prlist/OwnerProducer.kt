/*
 * Wraps an untyped producer as a source of ViewModelStoreOwner; its result must be a
 * ViewModelStoreOwner, or the cast throws.
 */
package com.ixmevel.callevel.me.profile.prlist

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: Function0<*>) :
    Function0<@JvmSuppressWildcards ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
