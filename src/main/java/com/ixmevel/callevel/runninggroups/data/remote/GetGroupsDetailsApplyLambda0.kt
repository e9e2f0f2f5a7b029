/*
 * Wraps a Kotlin function as an RxJava Function; apply forwards it and the input to
 * GetGroupsDetailsLambdas.creatorLookup.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import io.reactivex.functions.Function

/* synthetic */ class GetGroupsDetailsApplyLambda0(val function: (Any?) -> Any?) : Function<Any, Any> {
  override fun apply(value: Any): Any {
    val result = GetGroupsDetailsLambdas.creatorLookup(function, value)
    return result
  }
}
