/*
 * Shows the options screen opened before a workout starts, where the user picks tagged friends, a
 * route, a coaching workout, gym equipment and a heart rate. onCreate seeds the cells from the
 * launching intent's "heartrate", "routeId" and "taggedFriends" extras and from preferences.
 * onResume refreshes the cells from preferences and the database. Child screens report back
 * through onActivityResult under request code 1 (friends) and 2 (route). finish() packs the
 * friends list, the route id and the heart rate typed in the field into the result. Coaching and
 * gym equipment are not returned; they live in preferences.
 */
package com.ixmevel.callevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.coaching.CoachingActivity;
import com.ixmevel.callevel.trips.training.model.TrainingSession;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.ixmevel.callevel.core.util.RxV1Interop;
import com.ixmevel.callevel.component.OneLineActionableCellWithEditText;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.exceptions.DatabaseUpgradeException;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.events.TrainingEvents.AttributeKeys;
import com.ixmevel.callevel.events.TrainingEvents.AttributeValues;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.tag.FriendTaggingActivity;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.GymEquipment;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.routes.SelectRouteActivity;
import com.ixmevel.callevel.trips.TagsCell;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * MoreOptions Screen for Start run/walk workout.
 *
 */
public class StartMoreOptionsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Sent to the friend tagging screen and replaced wholesale by whatever list that screen
     * returns.
     */
    private ArrayList<Friend> taggedFriendsList = new ArrayList<>();

    //route spinner related variables
    private TwoLineCell routeCell = null;
    private View routeDivider = null;
    /**
     * Null means no route: the cell shows "none" and finish() leaves out the "routeId" extra.
     */
    private RKRoute route;

    //coaching spinner related variables
    private TwoLineCell coachingCell = null;
    private View coachingDivider = null;
    /**
     * Opened at the end of onCreate and read inside the coaching subscription, which only starts
     * from onResume.
     */
    private DatabaseManager db;
    /**
     * Session matched to the selected template workout; when null, the coaching cell shows the
     * workout's own name instead.
     */
    private TrainingSession trainingSession;

    private TwoLineCell gymEquipmentCell = null;

    //heartRate related variables
    private OneLineActionableCellWithEditText heartRateCell = null;

    private TagsCell tagsCell = null;

    /**
     * -1 means no heart rate. The text watcher keeps it current and onResume writes it back into
     * the field only when it is positive. finish() reparses the field text rather than reading
     * this value.
     */
    private Long heartRate = (long) -1;

    private View tagsCellView;

    @Override
    public void finish() {
        // Overridden so every way out, including back and up, hands the current selections to the
        // caller.
        Intent resultIntent = new Intent();
        resultIntent.putParcelableArrayListExtra("taggedFriends", taggedFriendsList);
        if (route != null) {
            resultIntent.putExtra("routeId", route.getRouteID());
        }
        // Stays -1 when the field is empty or not a number, because parseLong throws. The finally
        // block writes the extra either way. "150" gives 150 and "" gives -1. A value such as 600
        // is returned as typed, because the watcher's toast only warns.
        long rate = -1;
        try {
            rate = Long.parseLong(heartRateCell.getEditableTextString());
        } catch (NumberFormatException ignored) {
        } finally {
            resultIntent.putExtra("heartrate", rate);
        }
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    private void updateCoachingSpinners(){

        // Counts workouts on the io scheduler and applies the result on the main thread. The
        // subscription is bound to the activity lifecycle. Errors emitted here go to the logging
        // lambda, not to the catch blocks in onResume.
        LifecycleObservable.bindActivityLifecycle(RxV1Interop.lifecycle(lifecycle()), DatabaseManager.openDatabase(this).getWorkoutCountObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long workoutCount) {
                        // With no workouts the coaching row is hidden. Otherwise the label follows
                        // this priority: stored template workout id, then rx workout id, then
                        // target pace, else "none".
                        if(workoutCount <= 0){
                            coachingCell.setVisibility(View.GONE);
                            coachingDivider.setVisibility(View.GONE);
                        } else {
                            Long selectedId = preferenceManager.getWorkoutId();
                            UUID rxWorkoutId = preferenceManager.getRxWorkoutSelectedWorkoutId();
                            Time targetPace = preferenceManager.getTargetPace();

                            if (selectedId != null) {
                                Workout selectedWorkout = db.getWorkoutById(selectedId);
                                if (selectedWorkout != null) {
                                    trainingSession = db.getTrainingSessionForTemplateWorkout(selectedWorkout);

                                    // A session number above 0 uses the three-value format (week,
                                    // day, session). Otherwise the two-value format is used, so
                                    // week 2, day 3, session 0 formats with just 2 and 3. Without
                                    // a session, the workout name is shown.
                                    String sessionNameString = trainingSession != null ?
                                            (trainingSession.getSessionNumber() > 0 ?
                                                    String.format(
                                                            Locale.getDefault(),
                                                            getString(R.string.startScreen_sessionNameText1),
                                                            trainingSession.getWeekNumber(),
                                                            trainingSession.getDayNumber(),
                                                            trainingSession.getSessionNumber()) :
                                                    String.format(
                                                            Locale.getDefault(),
                                                            getString(R.string.startScreen_sessionNameText2),
                                                            trainingSession.getWeekNumber(),
                                                            trainingSession.getDayNumber())) :
                                            selectedWorkout.getName(StartMoreOptionsActivity.this);

                                    coachingCell.getSecondLineTextView().setText(sessionNameString);
                                } else {
                                    coachingCell.getSecondLineTextView().setText(getString(R.string.global_none));
                                    // The stored id points at a workout that no longer exists, so
                                    // it is cleared and later refreshes skip this branch.
                                    preferenceManager.removeWorkoutId();
                                }
                            } else if(rxWorkoutId != null) {
                                // This local holds an RxWorkout and hides the TrainingSession
                                // field of the same name.
                                RxWorkout trainingSession = RXWorkoutsManager.getInstance(getApplicationContext()).getRxWorkout(rxWorkoutId);
                                if(trainingSession != null) {
                                    String name = trainingSession.getWorkout().getName(StartMoreOptionsActivity.this);
                                    coachingCell.getSecondLineTextView().setText(name);
                                }else{
                                    coachingCell.getSecondLineTextView().setText(R.string.global_none);
                                }
                            } else if(targetPace != null) {
                                Distance.DistanceUnits units;
                                // The unit follows the metric preference, and its lowercased UI
                                // name is placed after the pace in the formatted string.
                                if (RKPreferenceManager.getInstance(StartMoreOptionsActivity.this).getMetricUnits()) {
                                    units = Distance.DistanceUnits.KILOMETERS;
                                } else {
                                    units = Distance.DistanceUnits.MILES;
                                }
                                String pace = String.format(getString(R.string.workouts_targetPaceNumberMinutes),
                                        targetPace.toString(),
                                        units.getUiString(StartMoreOptionsActivity.this).toLowerCase());
                                coachingCell.getSecondLineTextView().setText(pace);
                            } else {
                                coachingCell.getSecondLineTextView().setText(getString(R.string.global_none));
                            }
                        }
                    }
                }, e -> LogUtil.e("StartMoreOptions", "Error updating coaching spinner", e));
    }

    private void updateRouteSpinner(){
        // runOnUiThread runs the body at once when already on the main thread, which is the case
        // for both callers, onResume and onActivityResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(route != null){
                    routeCell.getSecondLineTextView().setText(route.getName());
                }
                else{
                    routeCell.getSecondLineTextView().setText(getString(R.string.global_none));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){

            // Friend tagging result. The list is taken from the returned intent whatever the
            // result code.
            case 1:
                taggedFriendsList = data.getParcelableArrayListExtra("taggedFriends");
                if (resultCode == Activity.RESULT_OK) {
                    // On OK the list is mirrored into this activity's own intent. On any other
                    // code, both tag extras are removed from it.
                    getIntent().putParcelableArrayListExtra("taggedFriends", data.getParcelableArrayListExtra("taggedFriends"));
                } else {
                    getIntent().removeExtra("taggedFriendsJson");
                    getIntent().removeExtra("taggedFriends");
                }
                // A missing list counts as zero tags.
                if (taggedFriendsList != null) {
                    tagsCell.setTagsCountText(Integer.toString(taggedFriendsList.size()));
                } else {
                    tagsCell.setTagsCountText(Integer.toString(0));
                }
                break;

            // Route picker result. The route is cleared first, so a missing intent or a "routeID"
            // of -1 leaves the cell at "none". The result code is not checked.
            case 2:
                route = null;
                if(data != null){
                    Long routeId = data.getLongExtra("routeID", -1);
                    if(routeId != -1){
                        RoutesManager rm = RoutesManager.getInstance(this.getApplicationContext());
                        route = rm.getRouteByID(routeId);
                    }
                }
                updateRouteSpinner();
                break;

        }
    }

    /**
     * Dispatches on the identity of the tapped view; each cell registers this activity as its
     * listener in onCreate.
     */
    @Override
    public void onClick(View v) {
        if(v == tagsCellView) {
            Intent stmoActivityIntent = new Intent(this, FriendTaggingActivity.class);
            // Anonymous users get no preselected list.
            if(!preferenceManager.isAnonymous()) {
                stmoActivityIntent.putParcelableArrayListExtra("taggedFriends", taggedFriendsList);
            }
            startActivityForResult(stmoActivityIntent, 1);
        } else if(v == routeCell){
            Intent routeChooser = new Intent(this, SelectRouteActivity.class);
            startActivityForResult(routeChooser, 2);
        } else if(v == coachingCell) {
            // Started without a result. The chosen workout is read back from preferences by
            // updateCoachingSpinners on the next onResume.
            Intent stmoActivityIntent = new Intent(this, CoachingActivity.class);
            stmoActivityIntent.putExtra("redirectClassKey", this.getClass().getName());
            stmoActivityIntent.putExtra(AttributeKeys.SOURCE.getValue(),
                    AttributeValues.MANUAL_ENTRY);
            startActivity(stmoActivityIntent);
        } else if(v == gymEquipmentCell) {
            // The choice comes back through the "gymEquipment" shared preference, read in
            // onResume.
            Intent gymActivityIntent = new Intent(this, SelectGymEquipmentActivity.class);
            startActivity(gymActivityIntent);
        } else if(v == heartRateCell) {
            heartRateCell.requestEditTextFocus();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_start_options);
        setTitle(getString(R.string.startScreen_moreOptions));

        Intent startIntent = getIntent();
        Bundle extras = startIntent.getExtras();
        if (extras != null) {
            // Defaults to -1 when the launching intent has extras but no "heartrate".
            heartRate = extras.getLong("heartrate", -1);
        }

        // The activity type from preferences decides whether the route row shows and sets the tags
        // cell title.
        ActivityType actType = ActivityType.activityTypeFromName(preferenceManager.getActivityType());

        //Setup Route spinner
        routeCell = (TwoLineCell) findViewById(R.id.routeCell);

        routeCell.setOnClickListener(this);
        routeDivider = findViewById(R.id.routeDivider);

        if (actType.getIsDistanceBased()) {
            routeCell.setVisibility(View.VISIBLE);
            routeDivider.setVisibility(View.VISIBLE);
            Intent inIntent = getIntent();
            long routeId = inIntent.getLongExtra("routeId", -1);
            // -1 is the absent-extra default, meaning no preselected route.
            if(routeId != -1){
                RoutesManager rm = RoutesManager.getInstance(getApplicationContext());
                route = rm.getRouteByID(routeId);
                if (route != null) {
                    routeCell.getSecondLineTextView().setText(route.getName());
                }
            }
        } else {
            routeCell.setVisibility(View.GONE);
            routeDivider.setVisibility(View.GONE);
        }

        //Setup Coaching Cell
        coachingCell = (TwoLineCell) findViewById(R.id.coachingCell);
        coachingCell.setOnClickListener(this);
        coachingDivider = findViewById(R.id.coachingDivider);

        gymEquipmentCell = (TwoLineCell) findViewById(R.id.gymEquipmentCell);
        gymEquipmentCell.setOnClickListener(this);

        heartRateCell = (OneLineActionableCellWithEditText) findViewById(R.id.heartRateCell);
        heartRateCell.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        heartRateCell.setOnClickListener(this);
        // Keeps heartRate in step with the field. Empty text gives -1. Text that fails to parse,
        // such as digits too long for a long, gives -1 and a toast. Values over 500 are kept but
        // warned about, so "600" stores 600 and shows the toast.
        heartRateCell.addEditTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = heartRateCell.getEditableTextString();
                    if (!TextUtils.isEmpty(text)) {
                        heartRate = Long.parseLong(text);
                        if (heartRate > 500) {
                            Toast.makeText(StartMoreOptionsActivity.this, getString(R.string.global_invalidHeartRate), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        heartRate = (long) -1;
                    }
                } catch (NumberFormatException e) {
                    heartRate = (long) -1;
                    Toast.makeText(StartMoreOptionsActivity.this, getString(R.string.global_invalidHeartRate), Toast.LENGTH_LONG).show();
                }
            }
        });

        LinearLayout cellContainer = (LinearLayout) findViewById(R.id.tagsCellAndDividerContainer);
        if (getIntent().hasExtra("taggedFriends")) {
            taggedFriendsList = getIntent().getParcelableArrayListExtra("taggedFriends");
        }

        //Initialize Friend Tags Cell
        tagsCellView = LayoutInflater.from(this).inflate(R.layout.tags_cell, null);
        tagsCell = new TagsCell(this, tagsCellView);

        if(!preferenceManager.isAnonymous()) {
            ConstraintLayout.LayoutParams llParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.actionable_cell_height));
            tagsCellView.setLayoutParams(llParams);

            tagsCellView.setOnClickListener(this);
            tagsCell.setTagsTitleTextForActivityType(actType);
            tagsCell.setTagsCountText(Integer.toString(taggedFriendsList.size()));
            tagsCellView.setVisibility(View.VISIBLE);
        }
        else{
            tagsCellView.setVisibility(View.GONE);
        }
        // Inserted at child index 2 of the container, with its divider at index 3, so both sit
        // between the cells already in the layout.
        cellContainer.addView(tagsCellView, 2);

        cellContainer.addView(DisplayUtil.createHorizontalDivider(this,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.horizontal_divider_height))), 3);

        // Opened after the views are set up. onResume, which always follows onCreate, relies on it
        // through the coaching refresh.
        db = DatabaseManager.openDatabase(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        //Gym Equipment preference
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the UI string of GymEquipment.NONE when no equipment has been chosen.
        gymEquipmentCell.getSecondLineTextView().setText(prefs.getString("gymEquipment", GymEquipment.NONE.getUiString(this)));

        // Nothing is written for -1, so the field keeps whatever the user last typed.
        if(heartRate > 0) {
            heartRateCell.setEditTextString(heartRate.toString());
        }
        // Catches database errors thrown while setting up the refreshes, so a failing database
        // leaves the cells unchanged instead of ending the screen.
        try {
            updateRouteSpinner();
            updateCoachingSpinners();

        } catch (DatabaseUpgradeException dbue) {
            Log.println(Log.ERROR, "StartMoreOptions", "database upgrade exception");
        } catch (SQLiteException sqle) {
            Log.println(Log.ERROR, "StartMoreOptions", "sql lite exception");
        }
    }
}
