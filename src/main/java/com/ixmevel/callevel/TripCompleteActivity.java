package com.ixmevel.callevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.coaching.reminder.WorkoutReminder;
import com.ixmevel.callevel.component.TwoLineActionableCellWithAction;
import com.ixmevel.callevel.database.managers.WorkoutReminderManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.dialog.WorkoutReminderPickerDialogFragment;
import com.ixmevel.callevel.facebook.FacebookAuthorizeDialogListener;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.friends.tag.FriendTaggingActivity;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.twitter.TwitterConnectActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Save Screen shown after ending a run, allowing the users to save their activity.
 */
public class TripCompleteActivity extends BaseFragmentActivity implements WorkoutReminderPickerDialogFragment.CallbackListener {
    
    public static final String ACTIVITY_TYPE_INTENT_KEY = "activityType";
    public static final String ACTIVITY_SUMMARY_INTENT_KEY = "activitySummary"; // The text e.g. 1 mile in 1 minute.
    public static final String TRIP_ID_INTENT_KEY = "tripId";
    
    private boolean fbConnectedInApp = false;
    private boolean twitterConnectedInApp = false;
    private boolean postToTwitter = false;
    private boolean postToFacebook = false;
    private FacebookClient facebookClient;
    
    private SharedPreferences prefs;
    
    private EditText saveNotesEditText;
    private ImageView addFriendsImageView;
    private TextView friendsCountTextView;
    private ImageView facebookImageView;
    private ImageView twitterImageView;
    private TextView mapVisibilityTextView;
    
    private JSONArray taggedFriends;
    private WorkoutReminder workoutReminder;
    
    private TwoLineActionableCellWithAction workoutReminderCell;
    
    private String[] mapVisibilityStrings;
    private final List<String> mapVisibilityValues = new ArrayList<String>();
    private String autoShareMap;
    
    private static final String TAG = "TripCompleteActivity";
    private static final int FRIEND_TAGGING_ACIVITY_REQUEST_CODE = 1;
    private static final int TWITTER_CONNECT_REQUEST_CODE = 2;
    private static final String TAGGED_FRIENDS_INSTANCE_STATE_KEY = "taggedFriendsInstanceStateKey";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_save_screen);
        
        // Keep the soft keyboard hidden upon entering the activity
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Set view variables
        twitterImageView = (ImageView) findViewById(R.id.twitterImageView);
        facebookImageView = (ImageView) findViewById(R.id.facebookImageView);
        addFriendsImageView = (ImageView) findViewById(R.id.addFriendsImageView);
        friendsCountTextView = (TextView) findViewById(R.id.friendsCountTextView);
        mapVisibilityTextView = (TextView) findViewById(R.id.mapVisibilityTextView);
        saveNotesEditText = (EditText) findViewById(R.id.saveNotesEditText);
        workoutReminderCell = (TwoLineActionableCellWithAction) findViewById(R.id.workoutReminderCell);
        
        Intent intent = getIntent();
        
        // Grab application state.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        
        // Determine the autoShareMap value.
        // Use the pre-populated autoShareMap intent key, or else use the existing setting.
        String autoShareMapPref = prefs.getString("autoShareMap", "0");
        // An extra supplied by the caller takes precedence over the stored setting, and an empty
        // extra counts as absent. A caller can therefore preset the visibility for this one
        // activity without changing the saved preference.
        autoShareMap = intent.getStringExtra("autoShareMap");
        if (autoShareMap == null || autoShareMap.length() == 0) {
            autoShareMap = autoShareMapPref;
        }
        
        // Pre-populate our list with map visibility values.
        String[] values = this.getResources().getStringArray(R.array.autoShareValues);
        // The label array is indexed by positions in mapVisibilityValues. So
        // settings_autoShareEntries must list labels in the same order and count as
        // autoShareValues, and autoShareMap must be one of those values.
        mapVisibilityStrings = this.getResources().getStringArray(R.array.settings_autoShareEntries);
        for (String value : values) {
            mapVisibilityValues.add(value);
        }
        // Show the current map visibility setting in the save screen.
        mapVisibilityTextView.setText(mapVisibilityStrings[mapVisibilityValues.indexOf(autoShareMap)]);
        
        // Update note subject to user's preferred name.
        String[] nameParts = (prefs.getString("name", "")).split(" ",2);
        // split(" ", 2) puts the first word in element 0. An empty name still yields one empty
        // element, which selects the generic hint instead of a greeting with a blank name.
        if (nameParts[0].length() > 0) {
            saveNotesEditText.setHint(String.format(getString(R.string.saveActivity_howDidItGoWithName), nameParts[0]));
        }
        else {
            saveNotesEditText.setHint(getString(R.string.saveActivity_howDidItGo));
        }
        
        // Populate activity summary.
        this.getSupportActionBar().setTitle(intent.getStringExtra(ACTIVITY_SUMMARY_INTENT_KEY));
        
        // Restore instance state
        if (savedInstanceState != null && savedInstanceState.containsKey(TAGGED_FRIENDS_INSTANCE_STATE_KEY)) {
            // Parsing also refreshes the add-friends icon and count, so a recreated screen shows
            // the friends tagged before recreation.
            processTaggedFriendString(savedInstanceState.getString(TAGGED_FRIENDS_INSTANCE_STATE_KEY));
        }
        
        // Get the default reminder from the settings and set the text
        workoutReminder = WorkoutReminder.getDefaultReminder(this);
        // The default reminder is only held here. It becomes active only when the user saves, so
        // discarding leaves the active reminder as it was.
        workoutReminderCell.setFirstLineTextColor(this.getResources().getColor(R.color.gray_light));
        workoutReminderCell.setSecondLineTextColor(Color.WHITE);
        workoutReminderCell.setSecondLineText(WorkoutReminder.getDefaultRelativeDateString(this));
        workoutReminderCell.setMenuImageIcon(getResources().getDrawable(R.drawable.saveactivity_reminder_popup));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // If the user is anonymous, we don't want them to be able to share their activity via Facebook or Twitter
        // so we hide those buttons.
        if (this.accountIsAnonymous()) {
            // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift
            // between anonymous and connected accounts.
            addFriendsImageView.setVisibility(View.INVISIBLE);
            facebookImageView.setVisibility(View.INVISIBLE);
            twitterImageView.setVisibility(View.INVISIBLE);
        }
        else {
            addFriendsImageView.setVisibility(View.VISIBLE);
            facebookImageView.setVisibility(View.VISIBLE);
            twitterImageView.setVisibility(View.VISIBLE);
            
            // See if Facebook is connected
            facebookClient = FacebookClient.getInstance(getApplicationContext());
            // Connection state is re-read on every resume, so connections made on other screens
            // are picked up when the user returns.
            fbConnectedInApp = facebookClient.isSessionValid();
            
            // See if Twitter is connected
            twitterConnectedInApp = (prefs.getInt("twitterAuth", 0) > 0);
            
            // Check to see if the user has already enabled autopost. If so,
            // intialize the "Post to Facebook" state to on.
            postToFacebook = fbConnectedInApp && (prefs.getInt("autoPostToFacebook", 0) > 0);
            postToTwitter = twitterConnectedInApp && (prefs.getInt("autoPostToTwitter", 0) > 0);
            
            updateFacebookButtonState();
            updateTwitterButtonState();
        }
    }
    
    /**
     * Occurs when the Discard Activity option item is clicked.
     * @param menuItem The MenuItem that was clicked.
     */
    public void onDiscardButtonClick(MenuItem menuItem) {
        new RKAlertDialogBuilder(this)
            .setIcon(R.drawable.alert_icon)
            .setTitle(R.string.saveActivity_discardActivity)
            .setMessage(R.string.saveActivity_discardActivityAreYouSure)
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel(); 
                }
            })
            .setPositiveButton(R.string.global_delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Result code 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the
                    // caller can tell a discard apart from a save or a back press.
                    setResult(2);
                    finish();
                    dialog.cancel();
                }
            })
            .show();
    }
    
    /**
     * Occurs when the Save button is clicked.
     * @param view The View that was clicked.
     */
    public void onSaveButtonClick(View view) {
        
        WorkoutReminderManager wManager = WorkoutReminderManager.getInstance(this);
        wManager.setActiveReminder(workoutReminder, false);
        
        // Copy the user's notes into the activity summary.
        Intent returnIntent = getIntent();
        String notes = saveNotesEditText.getText().toString();
        // Notes are only added when the user typed something. Otherwise the key keeps whatever
        // value the launching intent already carried.
        if (notes != null && notes.length() > 0) {
            returnIntent.putExtra("notes", notes);
        }
        
        // The flags are returned as 1/0 ints, the same form the autopost preferences use.
        returnIntent.putExtra("autoPostToFacebook", postToFacebook ? 1 : 0);
        returnIntent.putExtra("autoPostToTwitter", postToTwitter ? 1 : 0);
        returnIntent.putExtra("autoShareMap", autoShareMap);
        
        this.setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
    }
    
    /**
     * Occurs when the Add Friends button is clicked.
     * @param view The View that was clicked.
     */
    public void onAddFriendsClick(View view) {
        
        Intent intent = new Intent(this, FriendTaggingActivity.class);
        // The current selection is passed along so the tagging screen opens with those friends
        // already chosen.
        if (taggedFriends != null) {
            intent.putExtra("taggedFriendsIntentKey", taggedFriends.toString());
        }
        
        this.startActivityForResult(intent, FRIEND_TAGGING_ACIVITY_REQUEST_CODE);
    }
    
    /**
     * Occurs when a started activity returns its result.
     * @param requestCode The Request Code.
     * @param resultCode The Result Code.
     * @param intent The Intent that was the result of the action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case FRIEND_TAGGING_ACIVITY_REQUEST_CODE:
                // Process the result of the Friend Tagging Activity.
                processTaggedFriendString(intent.getStringExtra("taggedFriendsIntentKey"));
                if (resultCode == Activity.RESULT_OK) {
                    getIntent().putExtra("taggedFriendsIntentKey", intent.getStringExtra("taggedFriendsIntentKey"));
                }
                else {
                    getIntent().removeExtra("taggedFriendsIntentKey");
                }
                break;
            case TWITTER_CONNECT_REQUEST_CODE:
                // Once you successfully connect to Twitter, we want to post.
                if (resultCode == Activity.RESULT_OK) {
                    twitterConnectedInApp = true;
                    postToTwitter = true;
                    updateTwitterButtonState();
                    break;
                }
                // Otherwise the result is handed to the Facebook client.
            default:
                // Any request code not matched above, including a Twitter connect that did not
                // succeed, is passed on to the Facebook client's authorization handling.
                FacebookClient facebookClient = FacebookClient.getInstance(this.getApplicationContext());
                facebookClient.authorizeCallback(requestCode, resultCode, intent);
                break;
        }
    }
    
    /**
     * Changes the image when the friend tagging state changes.
     */
    protected void updateAddFriendsState() {
        // A null array and an empty array look the same: inactive icon and a count of 0.
        if (taggedFriends != null && taggedFriends.length() > 0) {
            addFriendsImageView.setImageResource(R.drawable.saveactivity_add_friends_active_dr);
            friendsCountTextView.setText(Integer.toString(taggedFriends.length()));
        }
        else {
            addFriendsImageView.setImageResource(R.drawable.saveactivity_add_friends_inactive_dr);
            friendsCountTextView.setText(Integer.toString(0));
        }
    }
    
    /**
     * Changes the image when the "autopost to twitter" state changes.
     */
    protected void updateTwitterButtonState() {
        if (postToTwitter) {
            twitterImageView.setImageResource(R.drawable.saveactivity_twitter_active_dr);
        }
        else {
            twitterImageView.setImageResource(R.drawable.saveactivity_twitter_inactive_dr);
        }
    }
    
    /**
     * Changes the image when the "autopost to fb" state changes.
     */
    protected void updateFacebookButtonState() {
        if (postToFacebook) {
            facebookImageView.setImageResource(R.drawable.saveactivity_facebook_active_dr);
        }
        else {
            facebookImageView.setImageResource(R.drawable.saveactivity_facebook_inactive_dr);
        }
    }
    
    /**
     * Loads the tagged friends JSON into the internal array.
     * @param jsonString The string of the tagged friends JSON.
     */
    private void processTaggedFriendString(String jsonString) {
        try {
            // Null or empty input clears the selection. On a parse failure taggedFriends keeps its
            // previous value, and the icon is refreshed either way.
            if (jsonString == null || TextUtils.isEmpty(jsonString)) {
                taggedFriends = null;
            }
            else {
                taggedFriends = new JSONArray(jsonString);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse FriendTaggingActivity response", e);
        }
        updateAddFriendsState();
    }
    
    /**
     * Checks to see if the user is logged in anonymously.
     * @return True if the user is anonymous, otherwise false.
     */
    private boolean accountIsAnonymous() {
        String email = prefs.getString("email_preference", null);
        // An account counts as anonymous when no email is stored, with an empty string treated the
        // same as a missing one.
        return (email == null || TextUtils.isEmpty(email));
    }
    
    /**
     * An extension of the FacebookAuthorizeDialogListener to pass to the client to
     * display on authorizing a facebook connection.
     */
    private class LocalFacebookAuthorizeDialogListener extends FacebookAuthorizeDialogListener {
        
        public LocalFacebookAuthorizeDialogListener() {
            // The enclosing activity is handed to the base listener, which needs it as the context
            // for its dialog.
            super(TripCompleteActivity.this);
        }
        
        @Override
        protected void onPostDownload() {
            // A successful authorization both marks Facebook as connected and turns posting on. A
            // failed one leaves both flags unchanged.
            if (authorizationSuccessful) {
                fbConnectedInApp = true;
                postToFacebook = true;
                updateFacebookButtonState();
            }
        }
    }
    
    /**
     * Occurs when the Facebook button is clicked.
     * @param view The View being clicked.
     */
    public void onFacebookClick(View view) {
        // While not connected, a tap starts authorization instead of toggling. Posting is switched
        // on only by the listener once authorization succeeds.
        if (!fbConnectedInApp) {
            facebookClient.authorize(TripCompleteActivity.this, new LocalFacebookAuthorizeDialogListener());
        }
        else {
            postToFacebook = !postToFacebook;
            updateFacebookButtonState();
        }
    }
    
    /**
     * Occurs when the Twitter button is clicked.
     * @param view The View being clicked.
     */
    public void onTwitterClick(View view) {
        // While not connected, a tap opens the connect screen. Its result arrives in
        // onActivityResult under TWITTER_CONNECT_REQUEST_CODE.
        if (!twitterConnectedInApp){
            Intent twitterAuthorizeIntent = new Intent(this, TwitterConnectActivity.class);
            twitterAuthorizeIntent.putExtra("autoPost", true);
            startActivityForResult(twitterAuthorizeIntent, TWITTER_CONNECT_REQUEST_CODE);
        }
        else {
            postToTwitter = !postToTwitter;
            updateTwitterButtonState();
        }
    }
    
    /**
     * Occurs when the Workout Reminder button is clicked.
     * @param view The View being clicked.
     */
    public void onWorkoutReminderClick(View view) {
        new WorkoutReminderPickerDialogFragment().show(getSupportFragmentManager());
    }
    
    /**
     * Occurs when the Map visibility button is clicked.
     * @param view The View being clicked.
     */
    public void onMapVisibilityClick(View view) {
        new AlertDialog.Builder(this)
            .setTitle(R.string.settings_autoShareMapDialogTitle)
            .setSingleChoiceItems(R.array.settings_autoShareEntries, mapVisibilityValues.indexOf(autoShareMap), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The same index selects both the stored value and its label, which relies on
                    // the two arrays sharing one order.
                    autoShareMap = mapVisibilityValues.get(which);
                    mapVisibilityTextView.setText(mapVisibilityStrings[which]);
                    dialog.dismiss();
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            })
            .show();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null selection is saved. onCreate restores only when the key is present, so a
        // missing key leaves taggedFriends null.
        if (outState != null && taggedFriends != null) {
            outState.putString(TAGGED_FRIENDS_INSTANCE_STATE_KEY, taggedFriends.toString());
        }
    }
    
    @Override
    public void onValueSelected(WorkoutReminder workoutReminder, String relativeDateString) {
        // The picked reminder replaces the held one but is applied only in onSaveButtonClick.
        this.workoutReminder = workoutReminder;
        workoutReminderCell.setSecondLineText(relativeDateString);
    }
    
    /**
     * Closing the picker without a choice keeps the reminder and text already shown.
     */
    @Override
    public void onDismiss() {
        
    }
        
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getSupportMenuInflater().inflate(R.menu.activity_save_screen_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
