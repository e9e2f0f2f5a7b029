/*
 * A two-button dialog whose base-class cancel and complete hooks become CANCELLED or CONTINUED for
 * a listener bound after creation. It follows the same pattern as the audio cues dialog but has
 * its own response enum.
 */
package com.ixmevel.callevel.dialog;

import com.ixmevel.callevel.ui.dialog.BaseTwoButtonDialogFragment;

public class GpsTimeoutDialogFragment extends BaseTwoButtonDialogFragment {

    public enum GpsDialogResponse {
        CANCELLED, CONTINUED;
    }

    public interface ResponseListener {
        void postResponse(GpsDialogResponse response);
    }

    /**
     * Null until bindListener is called; responses are dropped while it is unset.
     */
    private ResponseListener listener;

    /**
     * Passes the four labels to the base class as string arguments.
     */
    public static GpsTimeoutDialogFragment newInstance(String title, String body, String positive,
            String negative) {
        GpsTimeoutDialogFragment frag = new GpsTimeoutDialogFragment();

        frag.addStringArguments(title, body, positive, negative);
        return frag;
    }

    public void bindListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void postCancellationNotification() {
        if(listener !=  null) {
            listener.postResponse(GpsDialogResponse.CANCELLED);
        }
    }

    @Override
    public void postCompletionNotification() {
        if(listener !=  null) {
            listener.postResponse(GpsDialogResponse.CONTINUED);
        }
    }
}
