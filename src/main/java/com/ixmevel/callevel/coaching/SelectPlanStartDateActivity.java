/*
 * Hosts the start-date list for one training class, fetches the class's date ranges from the web
 * service in the background and works out which past start dates are quick starts. getListFragment
 * reads the class from the intent and counts its sessions in the database to build the fragment.
 * onCreate then starts TrainingClassDateSyncTask, which fills fullDateList, a short
 * initialDateList and startDateMissedWorkoutMap; isQuickStart and the adapter both read that map.
 * onPostExecute shows the list with the short list and the see-more handler swaps in the full one.
 * Choosing a quick start stores the range and shows a confirmation dialog, and accepting it opens
 * plan sign-up.
 */
package com.ixmevel.callevel.coaching;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseListActivity;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.DatesForTrainingClassResult;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.web.serialization.DatesForTrainingClassDeserializer;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import retrofit.RetrofitError;

public class SelectPlanStartDateActivity extends BaseListActivity implements StartDateAdapter.QuickStartInterface {

    /**
     * Computed once when the class loads, as midnight GMT of that day; start dates before it count
     * as past.
     */
    private static final Date TODAY = DateTimeUtils.getGmtDateAtMidnight(new Date());
    private static final String TAG = SelectPlanStartDateActivity.class.getSimpleName();

    private TrainingClassDateSyncTask dateTask;

    private TrainingClass trainingClass;
    private int workouts;
    private DateRange selectedDateRange; // used in case they select a quick start, this way we know which dateRange
    // to launch the activity with

    private List<DateRange> initialDateList;
    /**
     * Every range returned for the class, in the order the server sent them; stays null if the
     * fetch fails.
     */
    private List<DateRange> fullDateList;
    private List<TrainingSession> trainingSessions;
    /**
     * Keyed by start date in milliseconds and valued by missed session count; only past starts
     * with at least one missed session get an entry.
     */
    private LongSparseArray<Integer> startDateMissedWorkoutMap;

    @Override
    protected int getLayout(){
        return R.layout.select_plan_list_container;
    }

    @Override
    protected BaseListFragment getListFragment() {
        trainingClass = getIntent().getParcelableExtra("TrainingClass");
        // trainingClass is assigned only here, and onCreate reads it right after super.onCreate.
        workouts = DatabaseManager.openDatabase(this).getTrainingSessionsForClass(trainingClass.getId()).size();
        return SelectPlanListFragment.newInstance(trainingClass, workouts);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.training.plan.signup");
    }

    @Override
    public void handleQuickStartSelection(DateRange selectedDateRange) {
        this.selectedDateRange = selectedDateRange;
        // Id 2 is the quick start confirmation built in onCreateDialog; the range is kept in a
        // field because the dialog's button handler reads it later.
        showDialog(2);
    }

    @Override
    public boolean isQuickStart(Date startDate) {
        // A start date is a quick start only if the sync task recorded a missed workout for it;
        // until the task finishes the map is empty and this returns false.
        return startDateMissedWorkoutMap.get(startDate.getTime()) != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the task starts so that isQuickStart never sees a null map.
        startDateMissedWorkoutMap = new LongSparseArray<Integer>();
        dateTask = new TrainingClassDateSyncTask();
        dateTask.execute(trainingClass.getId());
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch(id) {
            case 2: {
                dialog = new RKAlertDialogBuilder(this)
                        .setTitle(R.string.quick_start_title)
                        .setMessage(R.string.quick_start_desc)
                        .setIcon(R.drawable.modal_accessory_video)
                        .setPositiveButton(R.string.gotit,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        launchSignUpActivity(selectedDateRange);
                                    }
                                })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismissDialog(id);
                            }
                        }).create();
            }
        }
        // Any id other than 2 returns null.
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dateTask != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the list is not
            // updated after the activity is destroyed.
            dateTask.cancel(true);
        }
    }

    /**
     * If the fetch failed, fullDateList is null and updateAdapter ignores it, so the list keeps
     * its rows while the tapped footer is still removed.
     */
    public void onSeeMoreSchedulesClick(View v) {
        //adapter will abstract away the need to aggregate the missed workouts, simply update list
        ((StartDateAdapter)listFragment.getListAdapter()).updateAdapter(fullDateList, startDateMissedWorkoutMap);
        //remove see more schedules button
        listFragment.getListView().removeFooterView(v);
    }

    private class TrainingClassDateSyncTask extends AsyncTask<Long, Void, Void> {
        @Override
        protected Void doInBackground(Long... params) {

            DateRange pastDate = null; //most recent start date before today, shown as a quick start option.

            // Reset on each run; it stays empty when params are missing or the request fails,
            // which makes the later updateAdapter call do nothing.
            initialDateList = new ArrayList<DateRange>(3);

            if (params != null && params.length > 0) {//should never be null, but just in case lets not throw a null pointer

                RKWebClient client = new RKWebClient(getApplicationContext());
                client.addTypeAdapter(new RetrofitTypeAdapter(DatesForTrainingClassResult.class,
                        new DatesForTrainingClassDeserializer()));
                try{
                    // The ids are sent as a JSON array string along with the current time in
                    // milliseconds; the result map is then read back under the first id only.
                    DatesForTrainingClassResult result = client.buildRequest().getDatesForTrainingClass(new JSONArray(Arrays.asList(params)).toString(),
                            String.valueOf(new Date().getTime()));
                    fullDateList = result.getDateRangeMap().get(params[0]);

                    trainingSessions = DatabaseManager.openDatabase(SelectPlanStartDateActivity.this).getTrainingSessionsForClass(trainingClass.getId());

                    for (DateRange aDateRange : fullDateList) {
                        Date rangeStart = aDateRange.getStartDate();
                        // Day count from the range start to now; sessions with a smaller day
                        // offset are the ones already due.
                        int dayOffset = DateTimeUtils.daysBetweenDates(rangeStart, new Date());

                        // Each past range overwrites pastDate, so only the last past range before
                        // the first future one is kept for the short list.
                        if (rangeStart.before(TODAY)) {
                            pastDate = aDateRange;
                            for (TrainingSession aSession : trainingSessions) {
                                // Example: sessions at offsets 0, 2, 5 and 9 with a day count of 6
                                // give three increments, so the map holds 3 for this start date.
                                if (aSession.getDayOffset() < dayOffset){

                                         //update the map with how many workouts(sessions) were missed since start of training
                                    long key = rangeStart.getTime();
                                    // Reading with a default of 0 lets the first missed session
                                    // create the entry.
                                    Integer curr = startDateMissedWorkoutMap.get(key, 0);
                                    startDateMissedWorkoutMap.put(key, ++curr);
                                }
                                aSession.setSessionDate(null); //reset dates.
                            }
                        } else {
                            // The kept past range is added first, ahead of the future ones.
                            if (pastDate != null) {
                                initialDateList.add(pastDate);
                                pastDate = null;
                            }

                            // Example: ranges past A, past B, then future C, D, E and F give [B,
                            // C, D], and the loop stops at E.
                            if (initialDateList.size() != 3) {
                                initialDateList.add(aDateRange);
                            } else {
                                break;
                            }
                        }
                    }
                    // When every range is in the past the else branch never runs, so the last past
                    // range is added here.
                    if (pastDate != null) {
                        initialDateList.add(pastDate);
                    }
                }catch(RetrofitError e){
                    // Only RetrofitError is caught; the lists keep whatever was built before the
                    // failure.
                    LogUtil.e(TAG, "Unable to fetch dates for training class", e);
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            // Runs on the main thread; an IllegalStateException from getListView when the fragment
            // has no view is logged instead of crashing.
            try {
                //show our list view now that we have data to display
                listFragment.getListView().setVisibility(View.VISIBLE);
                ((StartDateAdapter)listFragment.getListAdapter()).updateAdapter(initialDateList, startDateMissedWorkoutMap);
            } catch (IllegalStateException e) {
                LogUtil.e(TAG, "listFragment doesnt have a view", e);
            }
        }
    }

    /**
     * Uses the same extras and target as the non-quick-start path in
     * SelectPlanListFragment.onListItemClick.
     */
    private void launchSignUpActivity(DateRange selectedDateRange) {
        Intent intent = new Intent(this, PlanSignUpActivity.class);
        intent.putExtra("trainingClass", trainingClass);
        intent.putExtra("dateRange", selectedDateRange);
        startActivity(intent);
    }
}
