package com.ixmevel.callevel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixmevel.callevel.trips.options.IOptionChangeManager;
import com.ixmevel.callevel.trips.options.ITripOptions;
import com.ixmevel.callevel.trips.options.OptionChangeManager;
import com.ixmevel.callevel.trips.options.TripOptions;

import java.util.List;

/**
 * The live trip's options (night mode, landscape, satellite map, ...) as a list of check boxes.
 * Each tap switches the option at once and is counted in the {@link IOptionChangeManager}; an
 * option that changes which options are listed makes the listener rebuild the dialog. Closing the
 * dialog hands the changes to the listener.
 */
public class TripOptionsDialogFragment extends DialogFragment {

    /**
     * The screen that shows the dialog and applies the changed options.
     */
    public interface TripOptionsListener {
        void reloadOptionsDialogFragment(IOptionChangeManager optionsChangeManager);

        FragmentActivity getCallbackActivity();

        void onOptionsChanged(IOptionChangeManager optionsChangeManager);
    }

    private ITripOptions tripOptions;
    private IOptionChangeManager optionChangeManager;
    private TripOptionsListener listener;

    public static TripOptionsDialogFragment newInstance(ITripOptions tripOptions, TripOptionsListener listener) {
        return newInstanceOnDialogReload(tripOptions, null, listener);
    }

    /**
     * A rebuilt dialog keeps counting in the change manager of the dialog it replaces.
     */
    public static TripOptionsDialogFragment newInstanceOnDialogReload(ITripOptions tripOptions,
                                                                      IOptionChangeManager optionChangeManager,
                                                                      TripOptionsListener listener) {
        TripOptionsDialogFragment fragment = new TripOptionsDialogFragment();
        fragment.tripOptions = tripOptions;
        fragment.optionChangeManager = optionChangeManager;
        fragment.listener = listener;
        return fragment;
    }

    public ITripOptions getTripOptions() {
        return tripOptions;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<TripOptions.TripOptionsEnum> displayed = tripOptions.getTripOptionsForDisplay();
        final String[] optionNames = new String[displayed.size()];
        boolean[] checked = new boolean[displayed.size()];
        for (int i = 0; i < displayed.size(); i++) {
            optionNames[i] = displayed.get(i).name();
            checked[i] = displayed.get(i).isEnabled();
        }
        if (optionChangeManager == null) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("optionNames", optionNames);
            bundle.putBooleanArray("optionValues", checked);
            optionChangeManager = new OptionChangeManager(bundle);
        }

        return new AlertDialog.Builder(requireActivity())
                .setMultiChoiceItems(tripOptions.getStringNames(optionNames, requireContext()), checked, (dialog, which, isChecked) -> {
                    String optionName = optionNames[which];
                    tripOptions.enableTripOption(optionName, isChecked);
                    optionChangeManager.updateChangedMap(optionName);
                    if (tripOptions.shouldReloadOptionsDialog(optionName) && listener != null) {
                        listener.reloadOptionsDialogFragment(optionChangeManager);
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dialog detached for a rebuild is not dismissed, so only the last one reports.
        if (listener != null) {
            listener.onOptionsChanged(optionChangeManager);
        }
    }
}
