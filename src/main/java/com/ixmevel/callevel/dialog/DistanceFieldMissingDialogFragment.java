/*
 * A two-button dialog that reports the user's choice by posting a DistanceFieldMissingResponse
 * value on the shared EventBus, not by calling a parent listener. newInstance hands title,
 * description, cancel label and continue label to the base class in that order, and any subscriber
 * to that enum receives CANCELLED or CONTINUED.
 */
package com.ixmevel.callevel.dialog;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.ui.dialog.BaseTwoButtonDialogFragment;

public class DistanceFieldMissingDialogFragment extends BaseTwoButtonDialogFragment {

    public enum DistanceFieldMissingResponse {
        CANCELLED, CONTINUED
    }

    public static DistanceFieldMissingDialogFragment newInstance(String title, String description, String cancelLabel, String continueLabel) {
        DistanceFieldMissingDialogFragment fragment = new DistanceFieldMissingDialogFragment();
        fragment.addStringArguments(title, description, cancelLabel, continueLabel);
        return fragment;
    }

    @Override
    public void postCancellationNotification() {
        EventBus.getInstance().post(DistanceFieldMissingResponse.CANCELLED);
    }

    @Override
    public void postCompletionNotification() {
        EventBus.getInstance().post(DistanceFieldMissingResponse.CONTINUED);
    }
}
