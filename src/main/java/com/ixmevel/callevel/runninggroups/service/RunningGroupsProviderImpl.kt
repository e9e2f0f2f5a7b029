/*
 * Forwards every running-group query straight to the injected RunningGroupsRepository and returns
 * its Single or Observable unchanged. It adds no caching, mapping, threading or error handling of
 * its own. Each call takes the same group or association identifiers that the repository expects,
 * so any change to the repository signatures must be mirrored here.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsMembersList
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderBoardResponse
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Implements [RunningGroupsProvider] to provide methods for interacting with [RunningGroupsRepository]
 */
class RunningGroupsProviderImpl(
    private val runningGroupsRepository: RunningGroupsRepository
) : RunningGroupsProvider {

    override fun getGroupDetails(groupUuid: String): Single<RunningGroup> = runningGroupsRepository.getGroupDetails(groupUuid)

    override fun getMyGroups(userId: Long): Single<List<RunningGroup>> = runningGroupsRepository.getMyGroups(userId)

    override fun getNearbyGroups(country: String): Single<List<RunningGroup>> = runningGroupsRepository.getNearbyGroups(country)
    /**
     * This overload searches by coordinates rather than by a country string; each overload
     * forwards to the repository overload with the same parameters.
     */
    override fun getNearbyGroups(latitude: Double, longitude: Double): Single<List<RunningGroup>> =
        runningGroupsRepository.getNearbyGroups(latitude, longitude)
    /**
     * Unlike the other lookups this returns an Observable, so a subscriber may receive more than
     * one association list rather than a single result.
     */
    override fun fetchRGAssociations(groupUuid: String): Observable<List<RunningGroupAssociation>> =
            runningGroupsRepository.fetchRGAssociations(groupUuid)

    override fun fetchRGAssociationLeaderboard(
        groupUuid: String,
        associationCollectionUuid: String,
        associationUuid: String
    ): Single<LeaderBoardResponse> = runningGroupsRepository.fetchRGAssociationLeaderboard(groupUuid, associationCollectionUuid, associationUuid)

    /**
     * associationCollectionPosition is passed through untouched; its meaning is defined by the
     * repository.
     */
    override fun getTripStats(associationUuid: String, associationType: RunningGroupAssociationType, associationCollectionPosition: Int): Single<TripStats> {
        return runningGroupsRepository.getTripStats(associationUuid, associationType, associationCollectionPosition)
    }
    /**
     * The repository method is named getMembersList, so renaming either side must keep this
     * mapping in step.
     */
    override fun getGroupMembersList(groupUuid: String): Single<RunningGroupsMembersList> {
        return runningGroupsRepository.getMembersList(groupUuid)
    }
}
