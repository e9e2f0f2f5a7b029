/*
 * Write-side actions on groups: blocking a user, joining and leaving, saving or deleting an
 * association, and uploading photos. Each action is passed unchanged to the
 * RunningGroupsRepository given at construction, and the resulting Completable or Single is
 * returned as is.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody

class RunningGroupsManagerImpl(private val runningGroupsRepository: RunningGroupsRepository) : RunningGroupsManager {
    override fun blockUser(groupUuid: String, userId: String): Completable {
        return runningGroupsRepository.blockUser(groupUuid, userId)
    }

    override fun deleteRGAssociation(
        groupUuid: String,
        associationCollectionUuid: String,
        associationUuid: String
    ): Completable {
        return runningGroupsRepository.deleteRGAssociation(groupUuid, associationCollectionUuid, associationUuid)
    }

    /**
     * joinGroup and leaveGroup take userId before groupUuid, the reverse of blockUser's order. The
     * arguments go to the repository in that same order.
     */
    override fun joinGroup(userId: String, groupUuid: String): Completable {
        return runningGroupsRepository.joinGroup(userId, groupUuid)
    }

    override fun leaveGroup(userId: String, groupUuid: String): Completable {
        return runningGroupsRepository.leaveGroup(userId, groupUuid)
    }

    override fun saveAssociation(groupUuid: String, association: SaveAssociationBody): Completable {
        return runningGroupsRepository.saveAssociation(groupUuid, association)
    }

    override fun uploadBulkImages(
        photos: List<MultipartBody.Part>,
        type: String
    ): Single<List<String>> {
        // The Single carries whatever list the repository returns. Nothing here checks that it has
        // one entry per photo.
        return runningGroupsRepository.bulkUploadImages(photos, type)
    }

    override fun uploadImage(photo: MultipartBody.Part, type: String): Single<String> {
        // type is passed on untouched, and its accepted values are decided by the repository.
        return runningGroupsRepository.uploadImage(photo, type)
    }
}
