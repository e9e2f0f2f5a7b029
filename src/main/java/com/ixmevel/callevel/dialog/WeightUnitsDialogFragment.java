/*
 * Single-choice dialog for picking kilograms or pounds. The arguments must hold a WeightUnits
 * under "weightUnitsKey". onAttach requires a parent implementing WeightUnitsChangedListener.
 * onCreate builds the labels and works out which row to pre-check, and onCreateDialog, which runs
 * after onCreate, shows them and reports the pick.
 */
package com.ixmevel.callevel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;

public class WeightUnitsDialogFragment extends BaseDialogFragment {
    /**
     * Labels are built in onCreate, once a context is available. Index 0 is kilograms and index 1 is
     * pounds.
     */
    private String[] UNIT_VALUES;

    /**
     * Stays 0, the kilograms row, when the current unit's label matches no row.
     */
    private int selectedIndex = 0;

    private WeightUnitsChangedListener weightUnitsChangedListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        weightUnitsChangedListener = FragmentUtils.getParent(this, WeightUnitsChangedListener.class);
        if(weightUnitsChangedListener == null) {
            throw new InvalidFragmentParentException(WeightUnitsDialogFragment.class, WeightUnitsChangedListener.class);
        }
    }

    public interface WeightUnitsChangedListener {
        void onUnitsChanged(Weight.WeightUnits weightUnits);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here rather than statically because getUiString needs a context.
        UNIT_VALUES = new String[] {
                Weight.WeightUnits.KILOGRAMS.getUiString(getContext()),
                Weight.WeightUnits.POUNDS.getUiString(getContext())
        };

        // Dereferenced below without a check, so a missing "weightUnitsKey" argument fails here.
        Weight.WeightUnits units = (Weight.WeightUnits) getArguments().getSerializable("weightUnitsKey");

        for(int i = 0; i < UNIT_VALUES.length; i++) {
            // Matching is by label text, e.g. POUNDS produces the same label as row 1, so
            // selectedIndex becomes 1.
            if(UNIT_VALUES[i].equals(units.getUiString(getContext()))) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new RKAlertDialogBuilder(getActivity())
                .setTitle(R.string.global_selectUnits)
                .setSingleChoiceItems(UNIT_VALUES, selectedIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the label back into a unit, tells the parent and then closes the
                        // dialog.
                        weightUnitsChangedListener.onUnitsChanged(Weight.WeightUnits.fromUiString(UNIT_VALUES[which].toString(), getContext()));
                        WeightUnitsDialogFragment.this.dismiss();
                    }
                })
                .create();
    }
}
