/*
 * Wraps a Kotlin function as an RxJava Consumer; accept forwards it and each received value to
 * GetGroupsDetailsLambdas.logCreatorError.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import io.reactivex.functions.Consumer

/* synthetic */ class GetGroupsDetailsAcceptLambda3(val function: (Any?) -> Any?) : Consumer<Any> {
  override fun accept(value: Any) {
    GetGroupsDetailsLambdas.logCreatorError(function, value)
  }
}
