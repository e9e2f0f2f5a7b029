/*
 * Wraps a Kotlin function as an RxJava Function; apply forwards it and the input to
 * GetGroupsDetailsLambdas.creatorDetails.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import io.reactivex.functions.Function

/* synthetic */ class GetGroupsDetailsApplyLambda1(val function: (Any?) -> Any?) : Function<Any, Any> {
  override fun apply(value: Any): Any {
    val result = GetGroupsDetailsLambdas.creatorDetails(function, value)
    return result
  }
}
