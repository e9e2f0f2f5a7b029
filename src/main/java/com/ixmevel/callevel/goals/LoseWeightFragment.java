/*
 * Collects a current and a target weight for a weight-loss goal, in kilograms or pounds, and turns
 * them into a LoseWeightGoal. onCreateView sets up two unit spinners that mirror each other and
 * share the weightUnits field. It limits each text field to one decimal separator and one
 * fractional digit, and pre-fills the stored user weight and any existing goal's target.
 * isValidFormData reparses both fields into currentWeight and targetWeight, and generateGoal and
 * updateGoal read those fields, so validation must run first. Entering a weight while the spinners
 * show units that differ from the saved preference rewrites the preference and sends it to the web
 * service.
 */
package com.ixmevel.callevel.goals;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.core.measurement.Weight.WeightUnits;
import com.ixmevel.callevel.ui.modals.ErrorDialogFragment;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoseWeightFragment extends BaseGoalFragment {

    /**
     * Upper bound for both weights, converted to the selected units on each check; in kilograms it
     * is about 453.6.
     */
    private static final Weight MAX_WEIGHT = new Weight(1000.0, WeightUnits.POUNDS);

    private BaseEditText currentWeightCell;
    private BaseEditText targetWeightCell;
    private Spinner currentWeightUnits;
    private Spinner targetWeightUnits;

    /**
     * Units the fields are read and shown in; set from the preference at start, then by either
     * spinner's listener, with position 0 meaning kilograms and 1 meaning pounds.
     */
    private Weight.WeightUnits weightUnits;

    /**
     * Parsed weights; setWeight resets each to null before parsing, so a blank or unparseable
     * field leaves null for isValidFormData to reject.
     */
    private Weight currentWeight;
    private Weight targetWeight;
    /**
     * Raw numbers as typed, in the units selected at parse time, used only for the maximum check.
     */
    private double currentWeightValue;
    private double targetWeightValue;


    /**
     * Selects the spinner position matching the saved unit preference, kilograms at 0 and anything
     * else as pounds at 1, and keeps weightUnits in step; the spinners must already have their
     * adapters.
     */
    private void setDefaultSpinnerUnits() {
        WeightUnits rkWeight = RKPreferenceManager.getInstance(getActivity()).getWeightUnits();
        if (rkWeight == WeightUnits.KILOGRAMS) {
            currentWeightUnits.setSelection(0);
            targetWeightUnits.setSelection(0);
            weightUnits = WeightUnits.KILOGRAMS;
        }
        else {
            currentWeightUnits.setSelection(1);
            targetWeightUnits.setSelection(1);
            weightUnits = WeightUnits.POUNDS;
        }
    }

    /**
     * Parses one cell into currentWeight or targetWeight. Blank or unparseable text shows a toast
     * and clears the stored weight.
     */
    private void setWeight(final BaseEditText inputCell, final Boolean thisIsCurrent) {
        final String weightString = inputCell.getText().toString();
        if (thisIsCurrent) {
            currentWeight = null;
        } else {
            targetWeight = null;
        }

        // Blank input: the stored weight stays null and a toast explains why.
        if (weightString.trim().length() <= 0) {
            Toast.makeText(getActivity(), R.string.goals_invalidWeightMessage, Toast.LENGTH_LONG).show();
            return;
        }

        // Marks that neither parser produced a value.
        double value = -1.0;

        // Attempt to parse value as a double assuming the value is in computer format first
        try {
            // "72.5" and "72,5" both parse here, with the comma read as the decimal mark.
            value = Double.parseDouble(weightString.replace(',', '.'));
        } catch (NumberFormatException nfeIgnored) {
            // The value was most likely not in computer format, so attempt to parse using
            // the specific locale format for the system locale
            try {
                // Falls back to the system locale's number format for text that Double.parseDouble
                // rejects.
                value = NumberFormat.getInstance(LocaleFactory.provider(requireContext()).getSystemLocale()).parse(weightString).doubleValue();
            } catch (ParseException e) {
                LogUtil.w("LOSE_WEIGHT_FRAGMENT", "Invalid number format", nfeIgnored);
                Toast.makeText(getActivity(), R.string.goals_invalidWeightMessage, Toast.LENGTH_LONG).show();
            }
        }

        // Since we're still here, we either have a valid value or we just displayed an error message and
        // don't need to go any farther
        if (value != -1.0) {
            // When the value is within the maximum and the spinner units differ from the saved
            // preference, the spinner choice becomes the new preference; e.g. spinner on kg,
            // preference pounds, typed 80 gives a preference of kilograms.
            if (value <= MAX_WEIGHT.getWeightMagnitude(weightUnits) && shouldUpdateWeightUnits()) {
                updateWeightUnits();
            }

            // Both the Weight and the raw value are stored in the units currently selected.
            if (thisIsCurrent) {
                currentWeight = new Weight(value, weightUnits);
                currentWeightValue = value;
            } else {
                targetWeight = new Weight(value, weightUnits);
                targetWeightValue = value;
            }
        }
    }

    // This filter allows at most one decimal separator ('.' or ',') in the input field and
    // at most one digit after it.
    private void setWeightInputFilter(final BaseEditText weightInputCell) {
        // Keeps the cell's existing filters and appends this one, since setFilters replaces the
        // whole array.
        final List<InputFilter> inputFilters = new ArrayList<>(Arrays.asList(weightInputCell.getFilters()));
        inputFilters.add(new InputFilter() {
            @Override
            public CharSequence filter(final CharSequence source, final int start,
                                       final int end, final Spanned dest,
                                       final int dstart, final int dend) {
                // Finds the first separator already in the field; dest holds the text as it was
                // before this edit.
                int foundSeparatorPosition = -1;
                final int length = dest.length();
                for (int i = 0; i < length; i++) {
                    final char c = dest.charAt(i);
                    if (c == '.' || c == ',') {
                        foundSeparatorPosition = i;
                        break;
                    }
                }

                // Returning null accepts the inserted text as is; returning an empty string drops
                // it.
                if (foundSeparatorPosition < 0) {
                    // No separator character, everything is allowed
                    return null;
                } else {
                    // Trace with "72.5" (separator at 2, length 4): another '.' or ',' is refused;
                    // typing at the end, dend 4 > 2 and 4 − 2 = 2 > 1, is refused; typing a digit
                    // at the start, dend 0, is allowed, giving "172.5".
                    if (source.equals(".") || source.equals(",")) {
                        // A second separator character is never allowed
                        return "";
                    } else if (dend > foundSeparatorPosition && length - foundSeparatorPosition > 1) {
                        // There is already a digit after the separator
                        return "";
                    } else {
                        return null;
                    }
                }
            }
        });

        weightInputCell.setFilters(inputFilters.toArray(new InputFilter[0]));
    }

    /**
     * Position 0 is kilograms and 1 is pounds; setDefaultSpinnerUnits, shouldUpdateWeightUnits and
     * the listeners all rely on this order.
     */
    private void setupCurrentWeightUnitsSpinner(View v) {
        currentWeightUnits = (Spinner) v.findViewById(R.id.current_weight_units);
        List<String> weightAmounts = new ArrayList<>(Arrays.asList(new String[] { getString(R.string.global_kilogramsAbbrev), getString(R.string.global_poundsAbbrev) }));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, weightAmounts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currentWeightUnits.setAdapter(adapter);
    }

    /**
     * Same list and order as the current-weight spinner, so positions match when one mirrors the
     * other.
     */
    private void setupTargetWeightUnitsSpinner(View v) {
        targetWeightUnits = (Spinner) v.findViewById(R.id.target_weight_units);
        List<String> weightAmounts = new ArrayList<>(Arrays.asList(new String[] { getString(R.string.global_kilogramsAbbrev), getString(R.string.global_poundsAbbrev) }));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, weightAmounts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        targetWeightUnits.setAdapter(adapter);
    }

    /**
     * True when the current-weight spinner shows the unit opposite the saved preference: position
     * 0 (kg) against pounds, or 1 (lb) against kilograms.
     */
    private boolean shouldUpdateWeightUnits() {
        return (currentWeightUnits.getSelectedItemPosition() == 0 && RKPreferenceManager.getInstance(getActivity()).getWeightUnits() == WeightUnits.POUNDS) ||
                (currentWeightUnits.getSelectedItemPosition() == 1 && RKPreferenceManager.getInstance(getActivity()).getWeightUnits() == WeightUnits.KILOGRAMS);
    }

    /**
     * Each spinner copies its position to the other and sets weightUnits from it, so both show the
     * same unit and either one can drive the choice.
     */
    private void syncSpinners() {
        currentWeightUnits.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                targetWeightUnits.setSelection(currentWeightUnits.getSelectedItemPosition());
                if (currentWeightUnits.getSelectedItemPosition() == 0) {
                    weightUnits = WeightUnits.KILOGRAMS;
                }

                else {
                    weightUnits = WeightUnits.POUNDS;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        targetWeightUnits.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentWeightUnits.setSelection(targetWeightUnits.getSelectedItemPosition());
                if (targetWeightUnits.getSelectedItemPosition() == 0) {
                    weightUnits = WeightUnits.KILOGRAMS;
                }

                else {
                    weightUnits = WeightUnits.POUNDS;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Saves weightUnits locally first, then sends the full user settings with the new weightUnits
     * value; the request runs asynchronously, its response is ignored and a failure is only
     * logged, so the local preference stays changed either way.
     */
    private void updateWeightUnits() {
        RKPreferenceManager.getInstance(getActivity()).setWeightUnits(weightUnits);
        JsonObject userSettings = RKUserSettings.getUserSettings(getActivity());
        userSettings.addProperty("weightUnits", weightUnits.serialize());

        Call<WebServiceResponse> setUserSettingsCall =
                WebServiceFactory.INSTANCE.getRKWebService(getContext()).setUserSettings(userSettings);

        setUserSettingsCall.enqueue(new Callback<WebServiceResponse>() {

            @Override
            public void onResponse(Call<WebServiceResponse> call, Response<WebServiceResponse> response) {

            }

            @Override
            public void onFailure(Call<WebServiceResponse> call, Throwable error) {
                LogUtil.e("LOSE_WEIGHT_FRAGMENT", error);
            }
        });
    }

    /**
     * Builds a new goal whose amount to lose comes from Weight.getDifference of the current and
     * target weights and whose start is the current weight; isValidFormData returning true ensures
     * both are non-null.
     */
    @Override
    protected Goal generateGoal() {
        LoseWeightGoal goal = new LoseWeightGoal();
        Weight amountToLose = Weight.getDifference(currentWeight, targetWeight);
        goal.setAmountToLose(amountToLose);
        goal.setStartWeight(currentWeight);
        return goal;
    }

    /**
     * Reports the saved goal's id, its amount to lose in kilograms and its target date; savedGoal
     * must be a LoseWeightGoal.
     */
    @Override
    protected EventNameAndProperties getExternalLoggingData(Goal savedGoal) {
        LoseWeightGoal goal = (LoseWeightGoal) savedGoal;
        return new ActionEventNameAndProperties.LoseWeightGoalSet(
                goal.getUuid().toString(),
                goal.getAmountToLose().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS),
                goal.getTargetDate());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.lose_weight_goal;
    }

    /**
     * A target date is optional for this goal.
     */
    @Override
    protected boolean isTargetDateMandatory() {
        return false;
    }

    /**
     * Reparses both fields, then checks the current weight, the target weight and the maximum in
     * that order, showing only the first failure in an error dialog.
     */
    @Override
    protected boolean isValidFormData() {
        setWeight(currentWeightCell, true);
        setWeight(targetWeightCell, false);

        boolean isValidData = true;
        if (currentWeight == null || currentWeight.isZero()) {
            ErrorDialogFragment.newInstance(getString(R.string.goals_emptyCurrentWeightErrorMessage))
                .show(getChildFragmentManager());
            isValidData = false;
        }

        else if (targetWeight == null || targetWeight.isZero()) {
            ErrorDialogFragment.newInstance(getString(R.string.goals_emptyTargetWeightErrorMessage))
                    .show(getChildFragmentManager());
            isValidData = false;
        }

        else if (currentWeightValue >= MAX_WEIGHT.getWeightMagnitude(weightUnits) ||
                 targetWeightValue >= MAX_WEIGHT.getWeightMagnitude(weightUnits)) {
            // Both raw values must be strictly below the limit in the selected units; in pounds
            // 999.9 passes and 1000.0 fails.
            ErrorDialogFragment.newInstance(getString(
                        R.string.weight_invalidWeightValue,
                        MAX_WEIGHT.getWeightMagnitude(weightUnits),
                        weightUnits.getUiString(getContext())))
                    .show(getChildFragmentManager());
            isValidData = false;
        }

        return isValidData;
    }

    /**
     * Order matters: spinners need adapters before setDefaultSpinnerUnits, which must set
     * weightUnits before the stored weights are formatted in it, and listeners are attached only
     * after the defaults are applied.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Formats pre-filled weights with exactly one decimal, e.g. 80 kg shown as 80.0 in a
        // locale using '.', which the input filter's one-digit rule accepts.
        final NumberFormat decimalFormatter = NumberFormat.getInstance(LocaleFactory.provider(requireContext()).getSystemLocale());
        decimalFormatter.setMaximumFractionDigits(1);
        decimalFormatter.setMinimumFractionDigits(1);

        currentWeightCell = (BaseEditText) v.findViewById(R.id.current_weight_input_cell);
        targetWeightCell = (BaseEditText) v.findViewById(R.id.target_weight_input_cell);

        setupCurrentWeightUnitsSpinner(v);
        setupTargetWeightUnitsSpinner(v);
        setDefaultSpinnerUnits();
        syncSpinners();

        setWeightInputFilter(currentWeightCell);
        setWeightInputFilter(targetWeightCell);

        Weight userWeight = RKPreferenceManager.getInstance(getActivity()).getUserWeight();
        // The stored user weight becomes the current weight, possibly null; isValidFormData later
        // replaces it with whatever the field holds.
        currentWeight = userWeight;
        if (userWeight != null) {
            currentWeightCell.setText(decimalFormatter.format(userWeight.getWeightMagnitude(weightUnits)));
        }

        // When editing, the target shown is the existing goal's start weight minus its amount to
        // lose.
        if (existingGoal != null) {
            Weight target = ((LoseWeightGoal) existingGoal).getTargetWeight();
            targetWeight = target;
            targetWeightCell.setText(decimalFormatter.format(target.getWeightMagnitude(weightUnits)));
        }

        return v;
    }

    /**
     * Sets the screen title each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.goalInsights_WeightGoal);
    }

    /**
     * Changes the existing goal in place rather than creating one; existingGoal must be a non-null
     * LoseWeightGoal and the weights must already be validated.
     */
    @Override
    protected Goal updateGoal() {
        Goal goalPlaceholder = existingGoal;
        LoseWeightGoal loseWeightGoal = (LoseWeightGoal) goalPlaceholder;
        Weight amountToLose = Weight.getDifference(currentWeight, targetWeight);
        loseWeightGoal.setAmountToLose(amountToLose);
        loseWeightGoal.setStartWeight(currentWeight);
        return loseWeightGoal;
    }
}
