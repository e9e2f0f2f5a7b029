/*
 * Shows an alert dialog where the user types a distance and picks its units, then hands the parsed
 * value to a parent that implements DistanceSetListener. The parent is looked up on attach, and
 * attaching fails with an exception when none is found. Units are reset from the metric preference
 * on each resume and can be changed through a child units dialog, which reports back via
 * onUnitsChanged. The positive button parses the text, and blank or non-numeric input shows a
 * toast instead of calling the listener.
 */
package com.ixmevel.callevel.dialog;

import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.logging.log.LogUtil;

public class DistanceEntryDialogFragment extends BaseDialogFragment implements View.OnClickListener, DistanceUnitsDialogFragment.DistanceUnitChangedListener {

    private DistanceSetListener distanceSetListener;
    private Button selectDistanceUnitsButton;
    private Distance.DistanceUnits distanceUnits;

    public interface DistanceSetListener {
        void onDistanceSet(Distance goalDistance, Distance.DistanceUnits distanceUnits);
    }

    public static DistanceEntryDialogFragment newInstance() {
        return new DistanceEntryDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A null result means no parent of the required listener type was found, and the exception
        // below keeps the dialog from attaching without a callback target.
        distanceSetListener = FragmentUtils.getParent(this, DistanceSetListener.class);

        if (distanceSetListener == null) {
            throw new InvalidFragmentParentException(DistanceEntryDialogFragment.class, DistanceSetListener.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by identity because this fragment is registered as click listener only on the
        // units button.
        if (v == selectDistanceUnitsButton) {

            // Opens the units picker preselected with the current units, nested under this
            // fragment through the child fragment manager.
            DistanceUnitsDialogFragment.newInstance(distanceUnits).show(getChildFragmentManager());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated without a root because the alert dialog supplies the container through setView.
        View layout = inflater.inflate(R.layout.distance_size_dialog_layout, null);

        selectDistanceUnitsButton = (Button) layout.findViewById(R.id.distance_units_button);
        selectDistanceUnitsButton.setOnClickListener(this);

        AlertDialog.Builder alertBuilder = new RKAlertDialogBuilder(getActivity());
        alertBuilder.setView(layout);

        alertBuilder.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        alertBuilder.setPositiveButton(R.string.global_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog dialogView = (AlertDialog) dialog;
                // The text field is found through the dialog passed to the callback rather than
                // through a stored field.
                EditText distanceEntry = (EditText) dialogView.findViewById(R.id.distance_edit_text);

                //if the distance value is empty then show a Toast
                String distanceString = distanceEntry.getText().toString();
                // Only blank input is caught here, so "   " trims to length 0 and shows the toast;
                // text such as "abc" passes and fails in parseDouble below.
                if (distanceString != null && distanceString.trim().length() <= 0) {
                    Toast.makeText(getActivity(), R.string.goals_invalidDistanceMessage, Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    // For example, "5.5" with KILOMETERS builds a 5.5 km Distance, which goes to
                    // the listener together with the chosen units.
                    Distance distance = new Distance(Double.parseDouble(distanceString), distanceUnits);
                    distanceSetListener.onDistanceSet(distance, distanceUnits);

                } catch (NumberFormatException nfe) {
                    LogUtil.w("DistanceEntryDialogFragment", "Invalid number format", nfe);
                    Toast.makeText(getActivity(), R.string.goals_invalidDistanceMessage, Toast.LENGTH_LONG).show();
                }

            }
        });

        AlertDialog distanceDialog = alertBuilder.create();
        // Makes the soft keyboard visible as soon as the dialog appears, so the user can type the
        // distance straight away.
        distanceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return distanceDialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so a unit picked in the child dialog is replaced by the
        // preference default whenever this fragment resumes.
        if (RKPreferenceManager.getInstance(getActivity()).getMetricUnits()) {
            distanceUnits = Distance.DistanceUnits.KILOMETERS;
        } else {
            distanceUnits = Distance.DistanceUnits.MILES;
        }

        selectDistanceUnitsButton.setText(distanceUnits.getUiString(getActivity()));
    }

    @Override
    public void onUnitsChanged(Distance.DistanceUnits distanceUnits) {
        this.distanceUnits = distanceUnits;

        // Keeps the button label in step with the units that will be used when OK is pressed.
        selectDistanceUnitsButton.setText(distanceUnits.getUiString(getActivity()));
    }
}
