/*
 * Joins dialog display and modal handling with an async step that builds the dialog's argument
 * Bundle from an unfollow confirmation.
 */
package com.ixmevel.callevel.profile;

import android.os.Bundle;

import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto;
import com.ixmevel.callevel.modals.modal.ModalDialogHandler;
import com.ixmevel.callevel.ui.modals.DialogFragmentDisplayer;

import io.reactivex.Single;

public interface UnfollowModalDialogHandler extends DialogFragmentDisplayer, ModalDialogHandler {
    Single<Bundle> buildArguments(UnfollowConfirmationDto unfollowConfirmationDto);
}
