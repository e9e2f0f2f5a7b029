/*
 * A two-button dialog that reports the user's answer over the shared EventBus rather than through
 * a callback: the completion hook posts CONTINUED and the cancellation hook posts CANCELLED, so
 * listeners subscribe to InjuryModeDialogResponse values.
 */
package com.ixmevel.callevel.dialog;

import com.ixmevel.callevel.ui.dialog.BaseTwoButtonDialogFragment;

import com.ixmevel.callevel.core.eventBus.EventBus;

public class InjuryModeDialogFragment extends BaseTwoButtonDialogFragment {

    /**
     * Strings are handed on in the order title, message, positive text, negative text.
     */
    public static InjuryModeDialogFragment newInstance(String title, String message, String positiveText, String negativeText) {
        InjuryModeDialogFragment ret = new InjuryModeDialogFragment();
        ret.addStringArguments(title, message, positiveText, negativeText);
        return ret;
    }

    @Override
    public void postCompletionNotification() {
        EventBus.getInstance().post(InjuryModeDialogResponse.CONTINUED);
    }

    @Override
    public void postCancellationNotification() {
        EventBus.getInstance().post(InjuryModeDialogResponse.CANCELLED);
    }

    public static enum InjuryModeDialogResponse {
        CANCELLED,
        CONTINUED
    }
}
