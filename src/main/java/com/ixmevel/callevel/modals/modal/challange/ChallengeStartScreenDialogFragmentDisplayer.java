package com.ixmevel.callevel.modals.modal.challange;

import android.os.Bundle;

import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.ixmevel.callevel.ui.modals.DialogFragmentDisplayer;

import io.reactivex.Single;

/**
 * Adds to the dialog displayer contract a step that builds, as a Single, the argument Bundle for
 * the given challenge.
 */
public interface ChallengeStartScreenDialogFragmentDisplayer extends DialogFragmentDisplayer {
    public Single<Bundle> buildArguments(Challenge challenge);
}
