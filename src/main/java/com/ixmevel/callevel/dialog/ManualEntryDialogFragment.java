package com.ixmevel.callevel.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixmevel.callevel.ManualActivity;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.DialogManualEntryBinding;
import com.ixmevel.callevel.weight.EnterWeightActivity;
import com.google.common.base.Optional;

/**
 * What to log by hand: an activity or a weight. The activity row opens the manual activity screen
 * for the target fragment's result (under the target request code, so the completed trip reaches
 * it); the weight row opens the weight entry screen. Either closes the dialog.
 */
public class ManualEntryDialogFragment extends BaseDialogFragment {

    public static ManualEntryDialogFragment newInstance() {
        return new ManualEntryDialogFragment();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Manual Entry Dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogManualEntryBinding binding = DialogManualEntryBinding.inflate(requireActivity().getLayoutInflater());
        binding.activityLabel.setText(R.string.manualEntry_activity);
        binding.weightLabel.setText(R.string.manualEntry_weight);

        binding.activityGroup.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), ManualActivity.class);
            Fragment target = getTargetFragment();
            if (target != null) {
                target.startActivityForResult(intent, getTargetRequestCode());
            } else {
                startActivity(intent);
            }
            dismiss();
        });
        binding.weightGroup.setOnClickListener(view -> {
            startActivity(new Intent(requireContext(), EnterWeightActivity.class));
            dismiss();
        });

        return new AlertDialog.Builder(requireActivity())
                .setView(binding.getRoot())
                .create();
    }
}
