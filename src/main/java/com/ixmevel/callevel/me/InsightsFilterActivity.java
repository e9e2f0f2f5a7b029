/*
 * Lets the user pick an activity type and a time frame for filtering insights, then returns both
 * choices to the caller when it finishes. onCreate reads the current choices and the list of
 * offered activity type values from the intent, then builds one spinner for each filter. Each
 * spinner's listener updates the matching field and the title of the cell above it, and tapping
 * the cell opens the spinner. finish copies the two fields into the result, so the caller receives
 * whatever is selected at the moment the screen closes.
 */
package com.ixmevel.callevel.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ixmevel.callevel.core.type.TimeFrameFilterEnum;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ActivityInsightsFilterBinding;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

import java.util.ArrayList;

public class InsightsFilterActivity extends BaseActivity {

    /**
     * Position in the insights_filterByTime_entries array, not an enum value. The position is both
     * the spinner selection and the value returned.
     */
    private int selectedTimeFrame;
    /**
     * An entry of activityTypeValues, where -1 means all activity types.
     */
    private int selectedActivityTypeValue;
    /**
     * Offered activity type values in display order. Spinner positions index into this list.
     */
    private ArrayList<Integer> activityTypeValues;
    private ActivityInsightsFilterBinding binding = null;

    /**
     * Method to prepare activity type selector UI options with help of spinner
     */
    private void prepareActivityTypesFilter() {

        /*
         * Prepare values and the filter list
         */
        String[] valuesArr = getUIStringsFromActivityValues(activityTypeValues).toArray(new String[0]);

        ArrayAdapter<String> activityTypesAdapter = new ArrayAdapter<>(
                this, R.layout.simple_list_item_single_choice, valuesArr);

        binding.spinnerActivityType.setAdapter(activityTypesAdapter);
        binding.spinnerActivityType.setPrompt(getString(R.string.insights_filterByActivityType));

        //display previously selected value by highlighting the selected value
        int selectedActivityTypePosition = activityTypeValues.lastIndexOf(selectedActivityTypeValue);
        binding.spinnerActivityType.setSelection(selectedActivityTypePosition);

        binding.spinnerActivityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                // The value is looked up from the same list that built valuesArr, so position pos
                // in the spinner and index pos in the list always refer to the same type.
                selectedActivityTypeValue = activityTypeValues.get(pos);
                if (pos != -1) {
                    binding.cellActivityType.setTitle(valuesArr[pos]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Tapping the cell opens the spinner
        binding.cellActivityType.setOnClickListener(v -> binding.spinnerActivityType.performClick());
    }

    /**
     * Method to prepare Time Frame selector UI options with help of spinner
     */
    private void prepareTimeFrameFilter() {

        /*
         * Prepare values and the filter list
         */
        String[] valuesArr = getResources().getStringArray(R.array.insights_filterByTime_entries);

        ArrayAdapter<String> activityTypesAdapter = new ArrayAdapter<>(
                this, R.layout.simple_list_item_single_choice, valuesArr);

        binding.spinnerTimeFrame.setAdapter(activityTypesAdapter);
        binding.spinnerTimeFrame.setPrompt(getString(R.string.insights_filterByTime));

        //display previously selected value by highlighting the selected position of spinner list
        binding.spinnerTimeFrame.setSelection(selectedTimeFrame);

        binding.spinnerTimeFrame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                selectedTimeFrame = pos;
                if (pos != -1) {
                    binding.cellTimeFrame.setTitle(valuesArr[pos]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Tapping the cell opens the spinner
        binding.cellTimeFrame.setOnClickListener(v -> binding.spinnerTimeFrame.performClick());
    }

    @Override
    public void finish() {
        // The launching intent is reused as the result, so its original extras are returned along
        // with the two filter values.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("timeFrameFilter", selectedTimeFrame);
        resultIntent.putExtra("activityTypeFilter", selectedActivityTypeValue);
        // Overriding finish rather than a button handler makes every way of closing the screen,
        // including back, report RESULT_OK with the current selection.
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    /**
     * Produces one label per value, in the same order. For example, [-1, 3] becomes the "all
     * activity types" label followed by the UI string of the ActivityType whose value is 3.
     */
    public ArrayList<String> getUIStringsFromActivityValues(ArrayList<Integer> activityTypeValues) {

        ArrayList<String> activityTypeStrings = new ArrayList<String>();

        for (Integer activityTypeValue : activityTypeValues) {

            if (activityTypeValue == -1) { // -1 stands for all activity types
                activityTypeStrings.add(getString(R.string.insights_allActivityTypes));
            } else {
                ActivityType activityType = ActivityType.activityTypeFromValue(activityTypeValue);
                activityTypeStrings.add(activityType.getActivityUiString(this));
            }
        }

        return activityTypeStrings;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.profile.insights.activity-type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInsightsFilterBinding.inflate(getLayoutInflater());
        View permView = binding.getRoot();
        setContentView(permView);

        Intent intent = getIntent();
        selectedTimeFrame = intent.getIntExtra("selectedTimeFrame", InsightsTimeFrameFilterEnum.LIFETIME.getValue());
        // When the extra is absent this falls back to 0, and lastIndexOf then looks for 0 in
        // activityTypeValues.
        selectedActivityTypeValue = intent.getIntExtra("selectedActivityType", 0);
        activityTypeValues = intent.getIntegerArrayListExtra("activityTypesList");

        // The fields read above must be set before either spinner is built, because both builders
        // read them.
        prepareActivityTypesFilter();
        prepareTimeFrameFilter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view binding once the activity is destroyed.
        binding = null;
    }
}
