/*
 * Looks up a creator by string ID through the data source's creatorsProvider, returning a
 * MaybeSource that may emit it.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.respositories.creators.Creator
import io.reactivex.MaybeSource

internal class GetGroupsDetailsCreatorLookup(private val impl: RunningGroupsDataSourceImpl) :
    (String) -> MaybeSource<out Creator> {
    override fun invoke(it: String): MaybeSource<out Creator> {
        return impl.creatorsProvider.creator(it)
    }
}
