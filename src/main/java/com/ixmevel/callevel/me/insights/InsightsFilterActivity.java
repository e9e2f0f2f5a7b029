/*
 * Shows two filter cells, one for activity type and one for time frame, each backed by a spinner,
 * and returns the chosen values to the caller when the screen finishes. onCreate reads the
 * launching Intent's extras into three fields before either spinner is built, because both setup
 * methods use those fields for the initial selection. Each spinner's listener writes the picked
 * value back into its field and retitles the matching cell, and tapping a cell opens its spinner.
 * finish() copies both fields into the original Intent under "timeFrameFilter" and
 * "activityTypeFilter" and sets RESULT_OK.
 */
package com.ixmevel.callevel.me.insights;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ixmevel.callevel.core.type.TimeFrameFilterEnum;
import com.ixmevel.callevel.me.InsightsTimeFrameFilterEnum;
import com.ixmevel.callevel.pro.databinding.ActivityInsightsFilterBinding;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The Activity which allows a user to filter their Insights results
 */
public class InsightsFilterActivity extends BaseActivity {
    /**
     * Keys for reading input extras; the results go back under different, literal keys in finish.
     */
    public static final String EXTRA_ACTIVITY_TYPES = "activityTypesList";
    public static final String EXTRA_SELECTED_ACTIVITY_TYPE = "selectedActivityType";
    public static final String EXTRA_SELECTED_TIME_FRAME = "selectedTimeFrame";
    public static final String PAGENAME = "app.profile.insights.activity-type";

    private ActivityInsightsFilterBinding binding = null;

    /**
     * Activity type values in spinner order. Index i here matches index i of the label array built
     * from this list, so a spinner position maps straight back to a value.
     */
    private ArrayList<Integer> activityTypeValues;
    private int selectedActivityTypeValue;
    /**
     * Holds a spinner position, not a looked-up enum value. The default read in onCreate is
     * LIFETIME's value, which is then used directly as a position.
     */
    private int selectedTimeFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInsightsFilterBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);

        Intent intent = getIntent();

        selectedTimeFrame = intent.getIntExtra(EXTRA_SELECTED_TIME_FRAME, InsightsTimeFrameFilterEnum.LIFETIME.getValue());
        selectedActivityTypeValue = intent.getIntExtra(EXTRA_SELECTED_ACTIVITY_TYPE, 0);
        activityTypeValues = intent.getIntegerArrayListExtra(EXTRA_ACTIVITY_TYPES);

        // Both setup methods read the fields just set, so they have to run after the extras are
        // read.
        prepareActivityTypesFilter();
        prepareTimeFrameFilter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the binding drops this activity's reference to the inflated views once it is
        // destroyed.
        binding = null;
    }

    private void prepareActivityTypesFilter() {
        // Labels are built in the same order as activityTypeValues, and a value of -1 becomes the
        // "all activity types" string.
        final String[] activityUIStrings = getUIStringsFromActivityValues(activityTypeValues).toArray(new String[]{});
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, com.ixmevel.callevel.pro.R.layout.simple_list_item_single_choice, activityUIStrings);
        binding.spinnerActivityType.setAdapter(dataAdapter);
        binding.spinnerActivityType.setPrompt(getString(com.ixmevel.callevel.ui.R.string.insights_filterByActivityType));
        // Starts on the last index holding the passed value. For example, values [-1, 3, 7] with a
        // selected value of 7 select position 2.
        binding.spinnerActivityType.setSelection(activityTypeValues.lastIndexOf(selectedActivityTypeValue));

        binding.spinnerActivityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The position indexes activityTypeValues to recover the value that finish later
                // returns.
                selectedActivityTypeValue = activityTypeValues.get(pos);

                if (pos != AdapterView.INVALID_POSITION) {
                    binding.cellActivityType.setTitle(activityUIStrings[pos]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Tapping the cell forwards the click to the spinner so its choice list opens.
        binding.cellActivityType.setOnClickListener(view -> binding.spinnerActivityType.performClick());
    }

    private void prepareTimeFrameFilter() {
        // The order of the entries in this string array defines the positions stored in
        // selectedTimeFrame.
        final String[] timeSpanUIStrings = getResources().getStringArray(com.ixmevel.callevel.ui.R.array.insights_filterByTime_entries);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, com.ixmevel.callevel.pro.R.layout.simple_list_item_single_choice, timeSpanUIStrings);
        binding.spinnerTimeFrame.setAdapter(dataAdapter);
        binding.spinnerTimeFrame.setPrompt(getString(com.ixmevel.callevel.ui.R.string.insights_filterByTime));
        // selectedTimeFrame is used as a position here, so it has to lie within the range of the
        // entries array.
        binding.spinnerTimeFrame.setSelection(selectedTimeFrame);
        binding.spinnerTimeFrame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectedTimeFrame = pos;

                if (pos != AdapterView.INVALID_POSITION) {
                    binding.cellTimeFrame.setTitle(timeSpanUIStrings[pos]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binding.cellTimeFrame.setOnClickListener(view -> binding.spinnerTimeFrame.performClick());
    }

    @Override
    public void finish() {
        // The launching Intent is reused as the result, so the caller also gets back the original
        // input extras next to the two result keys.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("timeFrameFilter", selectedTimeFrame);
        resultIntent.putExtra("activityTypeFilter", selectedActivityTypeValue);
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    /**
     * Retrieves a list of UI Strings created from the given list of activityType values.
     *
     * @param values List of activity type values.
     * @return list of UI Strings created.
     */
    public ArrayList<String> getUIStringsFromActivityValues(ArrayList<Integer> values) {
        ArrayList<String> strings = new ArrayList<>();
        // Each value maps to exactly one string, in order, so the output has the same length as
        // the input. Any value other than -1 is resolved through ActivityType.
        for (Integer i : values) {
            // -1 stands for all activity types
            if (i == -1) {
                strings.add(getString(com.ixmevel.callevel.ui.R.string.insights_allActivityTypes));
            } else {
                strings.add(ActivityType.activityTypeFromValue(i).getActivityUiString(this));
            }
        }
        return strings;
    }

    @NotNull
    @Override
    public Optional<String> getViewEventName() {
        // Name reported for this screen's view event.
        return Optional.of(PAGENAME);
    }
}
