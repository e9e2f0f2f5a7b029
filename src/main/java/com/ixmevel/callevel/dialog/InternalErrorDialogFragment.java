/*
 * Shows an internal-error alert with a caller-chosen message and one OK button, then notifies the
 * parent through CallbackListener. newInstance stores the message resource id in the arguments
 * bundle, onAttach finds the parent listener, and onCreateDialog reads the id back and wires the
 * OK button to that listener. The listener lookup in onAttach has to succeed before the button
 * handler can run.
 */
package com.ixmevel.callevel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixmevel.callevel.api.R;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;

public class InternalErrorDialogFragment extends BaseDialogFragment {

    public interface CallbackListener {

        void onErrorDialogOKClicked();

    }

    private static final String ARG_MESSAGE_ID = "messageId";

    public static final String TAG = "InternalErrorDialogFragment";

    private CallbackListener callbackListener;

    /**
     * The message id goes into the arguments bundle, not a field, so it is still available when
     * the fragment is recreated from its saved arguments.
     */
    public static InternalErrorDialogFragment newInstance(int messageId) {
        InternalErrorDialogFragment dialog = new InternalErrorDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MESSAGE_ID, messageId);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        callbackListener =
                FragmentUtils.getParent(this, CallbackListener.class);

        // Throwing on attach means the OK handler below never meets a null listener and can call
        // it directly.
        if (callbackListener == null) {
            throw new InvalidFragmentParentException(InternalErrorDialogFragment.class,
                    CallbackListener.class);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int messageId = getArguments().getInt(ARG_MESSAGE_ID);

        return new RKAlertDialogBuilder(getActivity())
                .setTitle(com.ixmevel.callevel.ui.R.string.global_internalError)
                .setMessage(messageId)
                .setPositiveButton(R.string.global_ok,
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int id) {
                                           callbackListener.onErrorDialogOKClicked();
                                           dialog.dismiss();
                                       }
                                   })
                .create();
    }
}
