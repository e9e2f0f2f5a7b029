/*
 * Shows a list dialog of photo sources and reports the tapped row to a listener as an
 * ImageSourceOption. newInstance saves whether the remove row is offered in the arguments bundle
 * and sets the listener field. onCreateDialog then picks the string array from that flag and maps
 * each tapped index through getOptionForValue.
 */
package com.ixmevel.callevel.profile.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.ixmevel.callevel.profile.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption;

public class AddPhotoDialogFragment extends BaseDialogFragment {
    public static final String TAG = "AddPhotoDialogFragment";
    private static final String ARG_ENABLE_REMOVE = "enableRemove";
    private PhotoSourceSelectedListener listener;


    /**
     * Maps row position to option: 0 is camera, 1 gallery, 2 remove, and any other index is
     * cancel.
     */
    private ImageSourceOption getOptionForValue(int whichValue) {
        switch (whichValue) {
            case 0:
                return ImageSourceOption.Camera;
            case 1:
                return ImageSourceOption.Gallery;
            case 2:
                return ImageSourceOption.RemovePhoto;
            default:
                return ImageSourceOption.Cancel;
        }
    }

    public static AddPhotoDialogFragment newInstance(
            final boolean shouldEnableRemove,
            final PhotoSourceSelectedListener listener) {
        AddPhotoDialogFragment dialogFragment = new AddPhotoDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ENABLE_REMOVE, shouldEnableRemove);
        dialogFragment.setArguments(args);
        // The listener is kept only in this field, not in the arguments, so a fragment the system
        // rebuilds from its arguments has a null listener and its taps are ignored.
        dialogFragment.listener = listener;
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Defaults to true, so arguments without the key offer the remove row.
        final boolean enableRemove = getArguments().getBoolean(ARG_ENABLE_REMOVE, true);
        int selectionValues = enableRemove ? R.array.me_photoSources : R.array.me_photoSources_no_remove;

        Dialog mediaChoiceDialog = new RKAlertDialogBuilder(getContext())
                .setItems(selectionValues, (whichDialogInterface, whichValue) -> {
                    if (listener != null) {
                        listener.onPhotoSourceSelected(getOptionForValue(whichValue));
                    }
                })
                .create();

        return mediaChoiceDialog;
    }

    public interface PhotoSourceSelectedListener {
        void onPhotoSourceSelected(ImageSourceOption option);
    }
}
