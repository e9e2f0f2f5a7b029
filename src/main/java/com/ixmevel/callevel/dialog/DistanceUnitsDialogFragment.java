/*
 * Single-choice dialog for picking miles or kilometres. newInstance stores the chosen unit's
 * position in UNITS in the arguments. onAttach requires a parent implementing
 * DistanceUnitChangedListener. onCreateDialog builds the labels in UNITS order, pre-checks the
 * stored position, reports the pick and then dismisses.
 */
package com.ixmevel.callevel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;

public class DistanceUnitsDialogFragment extends BaseDialogFragment {
    /**
     * This order sets both the row order and the indices saved as "selectedIndex".
     */
    private static final Distance.DistanceUnits UNITS[] = {
        Distance.DistanceUnits.MILES,
        Distance.DistanceUnits.KILOMETERS};

    private DistanceUnitChangedListener distanceUnitChangedListener;

    /**
     * The dialog with the given units checked ("selectedIndex" is their place in UNITS).
     */
    public static DistanceUnitsDialogFragment newInstance(Distance.DistanceUnits selectedUnits) {
        Bundle args = new Bundle();
        // indexOf gives -1 for a null unit or one missing from UNITS, and that -1 is stored as the
        // checked position.
        args.putInt("selectedIndex", java.util.Arrays.asList(UNITS).indexOf(selectedUnits));
        DistanceUnitsDialogFragment fragment = new DistanceUnitsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        distanceUnitChangedListener = FragmentUtils.getParent(this, DistanceUnitChangedListener.class);
        // Failing here at attach time lets the click handler call the listener later without a
        // null check.
        if(distanceUnitChangedListener == null) {
            throw new InvalidFragmentParentException(DistanceUnitsDialogFragment.class, DistanceUnitChangedListener.class);
        }
    }

    public interface DistanceUnitChangedListener{
        void onUnitsChanged(Distance.DistanceUnits distanceUnits);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Labels come from the current activity on each creation, so they follow its resources.
        String unitValues[] = new String[UNITS.length];
        for(int i = 0; i < UNITS.length; i++) {
            unitValues[i] = UNITS[i].getUiString(this.getActivity());
        }
        return new RKAlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.workouts_selectUnits))
                .setSingleChoiceItems(unitValues, getArguments().getInt("selectedIndex"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Converts the chosen label back into a unit through fromUiString with the
                        // same activity that produced the label, e.g. row 1 sends back the label
                        // built from KILOMETERS.
                        distanceUnitChangedListener.onUnitsChanged(Distance.DistanceUnits.fromUiString(unitValues[which].toString(), DistanceUnitsDialogFragment.this.getActivity()));
                        DistanceUnitsDialogFragment.this.dismiss();
                    }
                })
                .create();
    }



}
