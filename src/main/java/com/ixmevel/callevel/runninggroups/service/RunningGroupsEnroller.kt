/*
 * Contract for changing a user's running-group membership and group associations; each operation
 * reports only completion or failure through an RxJava Completable.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody
import io.reactivex.Completable

interface RunningGroupsEnroller {

    fun joinGroup(userId: String, groupUuid: String): Completable
    fun leaveGroup(userId: String, groupUuid: String): Completable
    fun saveAssociation(groupUuid: String, association: SaveAssociationBody): Completable
    fun deleteRGAssociation(
        groupUuid: String,
        associationCollectionUuid: String,
        associationUuid: String
    ): Completable

    /**
     * Takes the group first and then the user, the reverse of joinGroup and leaveGroup.
     */
    fun blockUser(groupUuid: String, userId: String): Completable
}
