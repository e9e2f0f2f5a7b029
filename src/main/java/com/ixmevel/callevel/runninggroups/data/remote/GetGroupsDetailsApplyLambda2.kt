/*
 * Wraps a group details DTO as an RxJava Function that, given an error, returns
 * GetGroupsDetailsLambdas.withCreatorOnError for that DTO and error.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsDTO
import io.reactivex.functions.Function

/* synthetic */ class GetGroupsDetailsApplyLambda2(val dto: RunningGroupsGroupDetailsDTO) : Function<Any, Any> {
  override fun apply(value: Any): Any {
    val result = GetGroupsDetailsLambdas.withCreatorOnError(dto, value as Throwable)
    return result
  }
}
