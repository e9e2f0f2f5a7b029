/*
 * Builds a Single of group details plus their first creator, when one can be found. The first
 * creator id is wrapped in a Maybe, passed to the creator lookup, then to the mapper built from
 * the same details. An empty lookup or an error falls back to the details without a creator.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsWithCreatorDTO

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleSource

internal class GroupDetailsWithCreator(private val impl: RunningGroupsDataSourceImpl): Function1<RunningGroupsGroupDetailsDTO, SingleSource<out RunningGroupsGroupDetailsWithCreatorDTO>> {
    /**
     * Only the first creator id is used; a null or empty list skips the lookup entirely.
     */
    override fun invoke(dto: RunningGroupsGroupDetailsDTO): SingleSource<out RunningGroupsGroupDetailsWithCreatorDTO> =
        dto.creatorUuids?.firstOrNull()?.let { Maybe.just(it) }
            ?.flatMap(GetGroupsDetailsCreatorLookup(impl))
            ?.map(GetGroupsDetailsWithCreatorMapper(dto))
            ?.switchIfEmpty(Single.just(RunningGroupsGroupDetailsWithCreatorDTO(dto)))
            ?.onErrorReturn { RunningGroupsGroupDetailsWithCreatorDTO(dto) }
            ?.doOnError(GetGroupsDetailsErrorLogger)
        ?: run {
            // No creator to look up: details go out without one
            Single.just(RunningGroupsGroupDetailsWithCreatorDTO(dto))
        }
}
