/*
 * Implements RunningGroupsEnroller by passing every call straight to RunningGroupsRepository, with
 * arguments in the same order, and returning the repository's Completable unchanged. No
 * validation, threading or error handling happens in this class.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import io.reactivex.Completable

class RunningGroupsEnrollerImpl(
    private val runningGroupsRepository: RunningGroupsRepository
) : RunningGroupsEnroller {
    companion object {
        private val TAG = RunningGroupsEnrollerImpl::class.java.simpleName
    }

    override fun joinGroup(userId: String, groupUuid: String): Completable {
        return runningGroupsRepository.joinGroup(userId, groupUuid)
    }

    override fun leaveGroup(userId: String, groupUuid: String): Completable {
        return runningGroupsRepository.leaveGroup(userId, groupUuid)
    }

    override fun saveAssociation(
        groupUuid: String,
        association: SaveAssociationBody
    ): Completable {
        // The association body goes to the repository exactly as the caller built it.
        return runningGroupsRepository.saveAssociation(groupUuid, association)
    }

    override fun deleteRGAssociation(
        groupUuid: String,
        associationCollectionUuid: String,
        associationUuid: String
    ): Completable {
        // A delete needs three ids, passed in this order: the group, the association collection,
        // then the association.
        return runningGroupsRepository.deleteRGAssociation(
            groupUuid,
            associationCollectionUuid,
            associationUuid
        )
    }

    /**
     * The order stays group then user, matching the repository's blockUser.
     */
    override fun blockUser(groupUuid: String, userId: String): Completable {
        return runningGroupsRepository.blockUser(groupUuid, userId)
    }
}
