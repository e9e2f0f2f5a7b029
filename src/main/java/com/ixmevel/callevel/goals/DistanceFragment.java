/*
 * Adds to the base goal screen an activity type spinner and a distance field with a kilometers or
 * miles spinner, for goals that subclasses type through getGoalType. The activity spinner offers
 * only types not already taken by current goals of that goal type. Validation reads the typed
 * distance in the chosen unit and stores that unit choice as the app-wide metric preference.
 * updatedDistanceGoal then copies activity type and distance into a goal and recomputes its
 * completion percent.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.goals.model.GoalType;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixmevel.callevel.goals.component.ActivityTypeAdapter;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.ui.modals.ErrorDialogFragment;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.util.GoalProgressCalculationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DistanceFragment extends BaseGoalFragment implements AdapterView.OnItemSelectedListener {

    protected ActivityType activityType;
    protected Distance distance;
    protected Spinner longestActivityUnitsSpinner;
    protected BaseEditText distanceInput;
    protected Distance.DistanceUnits distanceUnits;

    /**
     * Full set of activity types a distance goal may use, before those already taken are filtered
     * out.
     */
    public static final ActivityType[] GOAL_ACTIVITY_TYPES = { ActivityType.RUN,
            ActivityType.WALK, ActivityType.BIKE, ActivityType.SWIMMING };


    private Spinner inputTypeSpinner;

    /**
     * These positions must match the order of the two labels added in setupUnitsSpinner:
     * kilometers first, then miles.
     */
    private int kilometersPosition = 0;
    private int milesPosition = 1;

    protected abstract GoalType getGoalType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view comes first, so the date inputs and set button exist before the distance
        // controls are added.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        inputTypeSpinner = (Spinner) view.findViewById(R.id.inputTypeSpinner);

        List<Goal> currentGoals = GoalManager.getInstance(getActivity()).getCurrentGoals();

        List<ActivityType> availableActivityTypes = getAvailableActivityTypes(Arrays.asList(GOAL_ACTIVITY_TYPES), currentGoals,
                getGoalType(), existingGoal);

        int index = getStartingActivityTypeIndex(availableActivityTypes, existingGoal);

        inputTypeSpinner.setAdapter(new ActivityTypeAdapter(getActivity(), availableActivityTypes));
        inputTypeSpinner.setOnItemSelectedListener(this);
        // Selecting the starting index triggers onItemSelected, which fills activityType for a new
        // goal.
        inputTypeSpinner.setSelection(index);

        distanceInput = (BaseEditText) view.findViewById(R.id.distanceEditText);

        setupUnitsSpinner(view);

        if (existingGoal != null) {
            activityType = existingGoal.getActivityType();
            // Edit mode assumes the existing goal is a DistanceGoal. The distance is shown
            // converted into the units from the preference manager.
            distance = ((DistanceGoal) existingGoal).getDistance();
            Distance.DistanceUnits distanceUnits = this.preferenceManager.getDistanceUnits();
            distanceInput.setText(String.valueOf(distance.getDistanceMagnitude(distanceUnits)));
        }

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        activityType = (ActivityType) adapterView.getItemAtPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    protected boolean isTargetDateMandatory() {
        return false;
    }

    /**
     * Parses the input first. A failed parse shows a toast and clears the distance; an empty input
     * only shows a toast and keeps the previous distance, so the null and zero check below is what
     * rejects the form.
     */
    @Override
    protected boolean isValidFormData() {
        setDistanceAndUnits();
        if (distance == null || distance.isZero()) {
            ErrorDialogFragment.newInstance(getString(R.string.goals_emptyDistErrorMessage, getErrorMessage())).show(getChildFragmentManager());
            return false;
        }

        // activityType is set only by onItemSelected or from an existing goal, so it stays null if
        // the spinner never selected an item.
        if (activityType == null) {
            ErrorDialogFragment.newInstance(getString(R.string.goals_emptyActivityTypeErrorMessage)).show(getChildFragmentManager());
            return false;
        }

        return true;
    }

    private void setupUnitsSpinner(View view){
        longestActivityUnitsSpinner = (Spinner) view.findViewById(R.id.longest_activity_units_spinner);
        ArrayList<String> spinnerArray = new ArrayList<String>();
        spinnerArray.addAll(Arrays.asList(getString(R.string.global_kilometersAbbrev),
                getString(R.string.global_milesAbbrev)));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,spinnerArray);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        longestActivityUnitsSpinner.setAdapter(spinnerAdapter);
        setDefaultSpinnerUnits();
    }
    protected String getErrorMessage()
    {
        return getString(R.string.goals_totalDistanceGoal);
    }


    /**
     * Starts the unit spinner on kilometers when the metric preference is on, otherwise on miles.
     */
    private void setDefaultSpinnerUnits() {
        if (RKPreferenceManager.getInstance(getActivity()).getMetricUnits()) {
            longestActivityUnitsSpinner.setSelection(kilometersPosition);
        } else {
            longestActivityUnitsSpinner.setSelection(milesPosition);
        }
    }

    /**
     * Converts the typed text using the unit chosen in the spinner. For "12.5" with kilometers
     * selected, distance becomes 12.5 km; for "abc", distance becomes null.
     */
    private void setDistanceAndUnits() {
        setDistanceUnits();
        String longestDistance = distanceInput.getText().toString();

        if (longestDistance.trim().length() > 0) {
            try {
                double distanceVal = Double.parseDouble(longestDistance);

                this.distance = new Distance(distanceVal, distanceUnits);
            } catch (NumberFormatException nfe) {
                LogUtil.d("DISTANCE_FRAGMENT", "Invalid number format", nfe);
                this.distance = null;
                Toast.makeText(getActivity(), R.string.goals_invalidDistanceMessage, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getActivity(), R.string.goals_invalidDistanceMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on every validation, so choosing a unit here also changes the stored metric preference
     * for the rest of the app.
     */
    private void setDistanceUnits() {
        if (longestActivityUnitsSpinner.getSelectedItemPosition() == kilometersPosition) {
            this.distanceUnits = Distance.DistanceUnits.KILOMETERS;
            RKPreferenceManager.getInstance(getContext()).setMetricUnits(true);
        } else {
            this.distanceUnits = Distance.DistanceUnits.MILES;
            RKPreferenceManager.getInstance(getContext()).setMetricUnits(false);
        }
    }

    /**
     * Updates the given goal in place and returns it. Called after validation, so distance and the
     * metric preference reflect the latest input when the completion percent is recomputed.
     */
    protected Goal updatedDistanceGoal(DistanceGoal goal) {
        goal.setActivityType(activityType);
        goal.setDistance(distance);
        goal.setCompletionPercent(GoalProgressCalculationUtil.INSTANCE.getDistanceGoalCompletionPercent(
                goal, RKPreferenceManager.getInstance(getContext()).getMetricUnits()));
        return goal;
    }
}
