/*
 * Lets the user add optional extras before starting a trip: an average heart rate, a route when
 * the activity type is distance based, and friends to tag. Starting values come from the launching
 * intent, and the activity type falls back to the current tracking settings. Tapping a cell
 * records a flag, and the route and friend cells open a picker with startActivityForResult.
 * onActivityResult writes the picked route or friends back into fields and cell text. finish packs
 * the flags, friends, route id and heart rate into a RESULT_OK intent for the caller.
 */
package com.ixmevel.callevel.trips.manual;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.component.OneLineActionableCellWithEditText;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.friends.FriendsModule;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.exceptions.DatabaseUpgradeException;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.pro.databinding.SelectStartOptionsBinding;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.routes.SelectRouteActivity;
import com.ixmevel.callevel.trips.TagsCell;
import com.ixmevel.callevel.trips.logging.ReviewAndSaveAnalyticsLogger;
import com.ixmevel.callevel.trips.logging.ReviewAndSaveCTA;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.training.model.TrainingSession;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.util.DisplayUtil;

import java.util.ArrayList;

/**
 * This activity allows the user to add a heartrate and select a route (if the activity
 * is distance based)
 */
public class StartMoreOptionsActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "StartMoreOptions";
    /**
     * Request codes let onActivityResult tell which picker returned; each one must differ from the
     * other.
     */
    private static final int FRIEND_TAGGING_ACIVITY_REQUEST_CODE = 1;
    private static final int SELECT_ROUTE_ACIVITY_REQUEST_CODE = 2;

    /**
     * Extras keys shared with the caller; finish writes the same strings as literals, so a renamed
     * key must change in both places.
     */
    public static final String AVERAGE_HEARTRATE_INTENT_KEY = "heartrate";
    public static final String ROUTE_ID_INTENT_KEY = "routeId";
    public static final String ACTIVITY_TYPE_INTENT_KEY = "activityType";
    public static final String STOPWATCH = "stopWatch";
    public static final String HEART_RATE_CELL_CLICKED_INTENT_KEY = "heartRateCellClicked";
    public static final String I_RAN_WITH_CLICKED_INTENT_KEY = "iRanWithCellClicked";
    public static final String ROUTE_CELL_CLICKED_INTENT_KEY = "routeCellClicked";

    /**
     * Built in the constructor; onClick logs to it only when the screen was opened for a stopwatch
     * trip.
     */
    protected ReviewAndSaveAnalyticsLogger logger;
    
    /**
     * Inflated in code rather than taken from the binding, and onClick matches taps against this
     * exact reference.
     */
    private View tagsCellView;
    private DatabaseManager db;

    private RKRoute route = null;
    /**
     * Starts empty so the count text and finish have a list when the intent carries no tagged
     * friends; onActivityResult can replace it with whatever the picker returned.
     */
    private ArrayList<Friend> taggedFriendsList = new ArrayList<Friend>();

    private ActionCell routeCell = null;
    private View routeDivider = null;
    private OneLineActionableCellWithEditText heartRateCell = null;
    private EditText heartRateInput = null;
    private TagsCell tagsCell = null;

    /**
     * -1 means no heart rate entered; onResume puts it back in the cell only when it is above
     * zero, and finish re-parses the cell text instead of reading this field.
     */
    private Long heartRate = -1L;
    private TrainingSession trainingSession;

    /**
     * These flags only ever change from false to true, so the result tells the caller which cells
     * were touched at least once.
     */
    private Boolean isHeartRateCellClicked = false;
    private Boolean isIRanWithCellClicked = false;
    private Boolean isRouteCellClicked = false;
    private Boolean isStopwatch = false;

    private SelectStartOptionsBinding binding;

    public StartMoreOptionsActivity(){
        super();
        logger = new ReviewAndSaveAnalyticsLogger(EventLoggerFactory.getEventLogger());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding =  SelectStartOptionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(getString(com.ixmevel.callevel.trips.R.string.startScreen_moreOptions));

        CurrentTrackingSettings currentTrackingSettings = PreferencesModule.currentTrackingSettings(this);

        final Bundle bundle = getIntent().getExtras();
        // Default type from saved tracking settings, used as is when the intent has no extras.
        ActivityType activityType = ActivityType.activityTypeFromName(currentTrackingSettings.getActivityType());

        if(bundle != null){
            heartRate = bundle.getLong(AVERAGE_HEARTRATE_INTENT_KEY, -1L);
            // The settings name is the fallback here too, so a bundle without an activity type
            // still yields the saved type.
            activityType = ActivityType.activityTypeFromName(bundle.getString(ACTIVITY_TYPE_INTENT_KEY, currentTrackingSettings.getActivityType()));
            isStopwatch =  bundle.getBoolean(STOPWATCH, false);
        }

        routeCell = findViewById(com.ixmevel.callevel.pro.R.id.selectRouteCell);
        routeCell.setOnClickListener(this);

        routeDivider = findViewById(com.ixmevel.callevel.pro.R.id.selectRouteDivider);

        // Only distance-based types show the route cell and its divider; for others they are GONE
        // and route stays null.
        if(activityType.getIsDistanceBased()) {
            routeCell.setVisibility(View.VISIBLE);
            routeDivider.setVisibility(View.VISIBLE);

            // A valid id with no matching route leaves route null, and onResume then shows the
            // "none" subtitle.
            final long routeID = getIntent().getLongExtra(ROUTE_ID_INTENT_KEY, -1L);
            if(routeID != -1L){
                route = RoutesManager.getInstance(getApplicationContext()).getRouteByID(routeID);
                if (route != null) {
                    routeCell.setSubtitle(route.getName());
                }
            }
        }else{
            routeCell.setVisibility(View.GONE);
            routeDivider.setVisibility(View.GONE);
        }
        heartRateCell = (OneLineActionableCellWithEditText) findViewById(com.ixmevel.callevel.pro.R.id.heartRateCell);
        // The edit text is found from the cell's root view, so the watcher and click forwarding
        // below attach to the input inside the cell.
        heartRateInput = (EditText)(heartRateCell.getRootView().findViewById(com.ixmevel.callevel.trips.R.id.editText));
        heartRateCell.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        heartRateCell.setOnClickListener(this);

        // Taps on the text field are forwarded to the cell, so they also set the heart rate flag
        // and log the click.
        heartRateInput.setOnClickListener(v-> heartRateCell.callOnClick());

        heartRateCell.addEditTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String heart = "";
                try {
                    heart = StartMoreOptionsActivity.this.heartRateCell.getEditableTextString();

                    // An empty field resets the rate to -1 instead of parsing.
                    if(!TextUtils.isEmpty(heart)) {

                        StartMoreOptionsActivity.this.heartRate = Long.parseLong(heart);
                        // Values above 500 only raise a toast; the parsed value is still stored.
                        if (StartMoreOptionsActivity.this.heartRate > 500) {
                            Toast.makeText(StartMoreOptionsActivity.this, StartMoreOptionsActivity.this.getString(com.ixmevel.callevel.trips.R.string.global_invalidHeartRate), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        StartMoreOptionsActivity.this.heartRate = -1L;
                    }
                } catch (NumberFormatException e) {
                    StartMoreOptionsActivity.this.heartRate = -1L;
                    Toast.makeText(StartMoreOptionsActivity.this, StartMoreOptionsActivity.this.getString(com.ixmevel.callevel.trips.R.string.global_invalidHeartRate), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });



        LinearLayout layout = findViewById(com.ixmevel.callevel.trips.R.id.layout);

        // The list passed in by the caller seeds the friend count; without it the empty default
        // stays.
        if(this.getIntent().hasExtra("taggedFriends")){
            taggedFriendsList = this.getIntent().getParcelableArrayListExtra("taggedFriends");
        }

        // Inflated with no parent, so its layout params are set by hand before it is added.
        tagsCellView = LayoutInflater.from(this).inflate(com.ixmevel.callevel.pro.R.layout.tags_cell, null);
        tagsCell = new TagsCell(this, tagsCellView);

        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        tagsCellView.setLayoutParams(layoutParams);
        tagsCellView.setOnClickListener(this);

        tagsCell.setTagsTitleTextForActivityType(activityType);
        tagsCell.setTagsCountText(Integer.toString(taggedFriendsList.size()));

        // The tags cell goes in at child index 2 and its divider at 3, directly below it.
        layout.addView(tagsCellView, 2);
        layout.addView(
                DisplayUtil.createHorizontalDivider(this, new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.ixmevel.callevel.trips.R.dimen.horizontal_divider_height))), 3);

        db = DatabaseManager.openDatabase(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Restores a previously entered rate, for example one passed in through the intent.
        if(heartRate > 0)
            heartRateCell.setEditTextString(heartRate.toString());

        try {
            updateRouteSpinner();
        } catch (DatabaseUpgradeException e) {
            LogUtil.e(TAG, "Database upgrade exception", e);
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "sql lite exception", e);
        }
    }

    /**
     * Posts the subtitle update to the UI thread; a null route shows the "none" string.
     */
    private void updateRouteSpinner(){
        runOnUiThread(new Runnable() {
            public void run() {
                if(route != null) {
                    routeCell.setSubtitle(route.getName());
                } else {
                    routeCell.setSubtitle(getString(com.ixmevel.callevel.ui.R.string.global_none));
                }
            }
        });
    }

    @Override
    public void finish(){
        // Every close goes through here, so the caller always gets RESULT_OK with the current
        // choices, and no extras are carried over from the setResult call in onClick.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("heartRateCellClicked", isHeartRateCellClicked);
        returnIntent.putExtra("routeCellClicked", isRouteCellClicked);
        returnIntent.putExtra("iRanWithCellClicked", isIRanWithCellClicked);
        returnIntent.putParcelableArrayListExtra("taggedFriends", taggedFriendsList);

        if(route != null) {
            // The route id is added only when a route is set; without it the caller finds no
            // "routeId" extra.
            returnIntent.putExtra("routeId", route.getRouteID());
        }

        // This local hides the field: the rate is parsed again from the cell text, and empty or
        // non-numeric text leaves -1.
        long heartRate = -1;

        try{
            heartRate = Long.parseLong(heartRateCell.getEditableTextString());
        }
        catch (NumberFormatException e){}
        finally{
            returnIntent.putExtra("heartrate", heartRate);
        }

        setResult(RESULT_OK, returnIntent);
        super.finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == FRIEND_TAGGING_ACIVITY_REQUEST_CODE){
            ArrayList<Friend> friends = data.getParcelableArrayListExtra("taggedFriends");

            // The picker's list is kept whatever the result code, so a cancelled pick can still
            // change the list.
            taggedFriendsList = friends;

            // Mirrors the list into this activity's own intent, the same extra onCreate reads
            // tagged friends from; a cancel removes it instead.
            if(resultCode == RESULT_OK) {
                // Add all of the tagged friends to the intent.
                this.getIntent().putParcelableArrayListExtra("taggedFriends", data.getParcelableArrayListExtra("taggedFriends"));
            } else {
                this.getIntent().removeExtra("taggedFriendsJson");
                this.getIntent().removeExtra("taggedFriends");
            }

            final ArrayList<Friend> friendList = taggedFriendsList;
            // A null list from the picker is shown as a count of 0.
            if( friendList != null ) {
                tagsCell.setTagsCountText(Integer.toString(friendList.size()));
            } else {
                tagsCell.setTagsCountText(Integer.toString(0));
            }
        }
        else if(requestCode == SELECT_ROUTE_ACIVITY_REQUEST_CODE){
            // Cleared first, so a cancelled pick with no data or a missing id (read as -1) leaves
            // no route and the "none" subtitle.
            route = null;

            if(data != null) {
                long routeId  = data.getLongExtra("routeID", -1);
                if(routeId != -1) {
                    route = RoutesManager.getInstance(getApplicationContext()).getRouteByID(routeId);
                }
            }

            updateRouteSpinner();
        }
    }

    @Override
    public void onClick(View view){
        if(view == tagsCellView){
            isIRanWithCellClicked = true;

            if(isStopwatch) {
                // Analytics are sent only for stopwatch trips and always use indoor tracking mode.
                logger.logButtonPressedEventsToExternal(true, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.I_RAN_WITH);
            }

            Intent tagFriendsIntent = FriendsModule.getFriendTaggingActivityIntent(this);
            // Hands the current tags to the picker; its answer comes back under request code 1.
            tagFriendsIntent.putParcelableArrayListExtra("taggedFriends",  taggedFriendsList);
            startActivityForResult(tagFriendsIntent, FRIEND_TAGGING_ACIVITY_REQUEST_CODE);
        }
        else if(view == routeCell){
            isRouteCellClicked = true;

            if(isStopwatch) {
                logger.logButtonPressedEventsToExternal(true, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.ROUTE);
            }

            Intent intent = new Intent(this, SelectRouteActivity.class);
            startActivityForResult(intent, SELECT_ROUTE_ACIVITY_REQUEST_CODE);
        }
        else if(view == heartRateCell){
            isHeartRateCellClicked = true;

            if(isStopwatch) {
                logger.logButtonPressedEventsToExternal(true, TrackingMode.INDOOR_TRACKING_MODE, ReviewAndSaveCTA.AVERAGE_HEART_RATE);
            }

            // The heart rate cell opens no picker; it just moves focus into the number field.
            heartRateCell.requestEditTextFocus();
            // finish() sets its own result afterwards anyway.
            setResult(RESULT_OK);
        }
    }
}
