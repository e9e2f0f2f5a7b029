/*
 * Declares the write operations for running groups: membership changes, saving and deleting
 * associations, and image uploads. Membership calls identify the user by a String id and return a
 * Completable.
 */
package com.ixmevel.callevel.runningGroups.service;

import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;

public interface RunningGroupsManager {
    Completable joinGroup(String runningGroupId, String userId);

    Completable leaveGroup(String runningGroupId, String userId);

    Completable blockUser(String runningGroupId, String userId);

    Completable saveAssociation(String runningGroupId, SaveAssociationBody body);

    Single<String> uploadImage(MultipartBody.Part file, String uploadType);

    Single<List<String>> uploadBulkImages(List<MultipartBody.Part> file, String uploadType);

    /**
     * The second parameter is named challengeId here but id in the repository; the association
     * type is a String, not the enum.
     */
    Completable deleteRGAssociation(
            String runningGroupId,
            String challengeId,
            String runningGroupAssociationType
    );
}
