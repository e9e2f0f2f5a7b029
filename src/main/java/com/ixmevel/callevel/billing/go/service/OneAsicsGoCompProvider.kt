/*
 * Declares a source that emits one go comp result asynchronously.
 */
package com.ixmevel.callevel.billing.go.service

import com.ixmevel.callevel.billing.api.OneAsicsGoComp

import io.reactivex.Single

interface OneAsicsGoCompProvider {
    fun getOneAsicsGoComp(): Single<OneAsicsGoComp>
}
