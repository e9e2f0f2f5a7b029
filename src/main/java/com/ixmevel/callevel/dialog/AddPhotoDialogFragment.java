/*
 * Shows a list dialog of photo sources and hands the tapped row to a listener as an
 * ImageSourceOption. newInstance stores the remove flag in the fragment arguments and keeps the
 * listener only in a plain field. onCreateDialog reads the flag to choose one of two item arrays
 * and sends each tap through getOptionForValue to turn the row index into an option.
 */
package com.ixmevel.callevel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption;

public class AddPhotoDialogFragment extends BaseDialogFragment {
    public static final String TAG = "AddPhotoDialogFragment";

    private static final String ARG_ENABLE_REMOVE = "enableRemove";

    public interface PhotoSourceSelectedListener {
        void onPhotoSourceSelected(ImageSourceOption option);
    }

    public static AddPhotoDialogFragment newInstance(boolean enableRemove, PhotoSourceSelectedListener listener) {
        AddPhotoDialogFragment fragment = new AddPhotoDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ENABLE_REMOVE, enableRemove);
        fragment.setArguments(args);
        // The listener is held only in this field and not in the arguments, so a fragment built
        // any other way has no listener and its taps are ignored by the null check below.
        fragment.listener = listener;
        return fragment;
    }

    private PhotoSourceSelectedListener listener;

    /**
     * Maps by row position alone, whichever array is shown: 0 is Camera, 1 is Gallery, 2 is
     * RemovePhoto, and any other index is Cancel.
     */
    private ImageSourceOption getOptionForValue(int which) {
        switch (which) {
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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no stored argument the flag defaults to true, so the array with the remove row is
        // used.
        int sourcesArray = getArguments().getBoolean(ARG_ENABLE_REMOVE, true) ?
                R.array.me_photoSources : R.array.me_photoSources_no_remove;
        return new RKAlertDialogBuilder(getContext())
                .setItems(sourcesArray, (dialogInterface, i) -> {
                    if (listener != null) {
                        listener.onPhotoSourceSelected(getOptionForValue(i));
                    }
                })
                .create();
    }
}
