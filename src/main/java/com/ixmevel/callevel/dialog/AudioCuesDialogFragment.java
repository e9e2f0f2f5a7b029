/*
 * A two-button dialog that hands the user's choice to an optional listener. The base class's
 * cancellation and completion hooks map to CANCELLED and CONTINUED, and the listener is bound
 * separately after newInstance.
 */
package com.ixmevel.callevel.dialog;

import com.ixmevel.callevel.ui.dialog.BaseTwoButtonDialogFragment;

public class AudioCuesDialogFragment extends BaseTwoButtonDialogFragment {

    public enum AudioCuesDialogResponse {
        CANCELLED, CONTINUED;
    }
    public interface ResponseListener {
        void postResponse(AudioCuesDialogResponse response);
    }

    /**
     * Null until bindListener is called; while it is unset, both hooks below drop the response
     * silently.
     */
    private ResponseListener listener;

    /**
     * The title, body and both button labels go to the base class as string arguments instead of
     * fields.
     */
    public static AudioCuesDialogFragment newInstance(String title, String body, String positive, String negative) {
        AudioCuesDialogFragment frag = new AudioCuesDialogFragment();

        frag.addStringArguments(title, body, positive, negative);
        return frag;
    }

    /**
     * Binds a {@link ResponseListener} to the current
     * {@link AudioCuesDialogFragment} object so that it
     * can report back confirmation/cancellation.
     * 
     * @param listener the {@link ResponseListener} object to bind
     */
    public void bindListener(ResponseListener listener) {
        this.listener = listener;
    }
    
    /**
     * Reports CANCELLED only if a listener is bound.
     */
    @Override
    public void postCancellationNotification() {
        if(listener !=  null) {
            listener.postResponse(AudioCuesDialogResponse.CANCELLED);
        }
    }

    /**
     * Reports CONTINUED only if a listener is bound.
     */
    @Override
    public void postCompletionNotification() {
        if(listener !=  null) {
            listener.postResponse(AudioCuesDialogResponse.CONTINUED);
        }

    }

}
