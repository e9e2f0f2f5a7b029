/*
 * Onboarding screen where an existing account holder confirms a display name and distance units.
 * It sends both with SetUserSettings through WebClient, and only on success copies them into the
 * default shared preferences before launching the app. The name is prefilled from the intent extra
 * or the stored "name" preference. onResume sets the units spinner from the "units_preference"
 * flag, and the spinner listener keeps distanceUnits current for updateProfileInfo to read.
 * handleResponse branches on the result, offering one retry after a connection error via
 * secondTry; the other failure paths launch the app once the user taps OK.
 */
package com.ixmevel.callevel.onboarding;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.SetUserSettings;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

public class ExistingAccountProfileInfoActivity extends BaseOnboardingActivity implements SetUserSettings.ResponseHandler {

	/**
	 * Intent extra holding a name to prefill; when it is missing or empty, the "name" preference
	 * is used instead.
	 */
	public static final String NAME_INTENT_KEY =
		"NAME_INTENT_KEY";
	
	private static final String TAG =
		ExistingAccountProfileInfoActivity.class.getSimpleName();
	
	/**
	 * Set when the user accepts the retry offer, so a second connection error skips the offer and
	 * shows the final message instead.
	 */
	private boolean secondTry = false;
	
	private WebClient webClient;
	
	private EditText fullNameInputField;
	
	private Spinner distanceUnitsSpinner;
	
	/**
	 * Lower-cased label of the chosen spinner item, written only by DistanceUnitsSpinnerListener;
	 * updateProfileInfo sends it and handleResponse compares it with "km".
	 */
	private String distanceUnits;
	
	/**
	 * Kept so handleResponse can dismiss it; each attempt, including a retry, replaces it with a
	 * new dialog.
	 */
	private ProgressDialog updatingSettingsProgressDialog;
	
	private Button doneButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_existing_profileinfo_layout);
        
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        
        //instantiate a web client so we can make web calls
        this.webClient = new WebClient(this.getApplicationContext());
        
        //capture fields from the UI
        this.fullNameInputField = (EditText) findViewById(R.id.fullNameInputBox);
        
        //set the full name to the name used in account creation if there is one
        String name = this.getIntent().getStringExtra(NAME_INTENT_KEY);
        // Falls back to the "name" default preference, which handleResponse writes after a
        // successful update, so a name saved on an earlier visit can be shown.
        if (name == null
        		|| TextUtils.isEmpty(name)) {
        	//if the name wasn't passed in with the intent then check in the 
        	//local preference mgr to see if it was saved
        	name = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext())
        					.getString("name", null);
        }
        // Only a non-empty name replaces the field's text; otherwise the layout's own text stays.
        if (name != null
        		&& !TextUtils.isEmpty(name)) {
        	//pre-populate the name field
        	this.fullNameInputField.setText(name);
        }
        
        //capture a reference to the distance units spinner
        distanceUnitsSpinner = (Spinner) findViewById(R.id.unitsToggle);
        // Spinner positions follow the order of settings_distanceEntryUnits; onResume selects
        // position 1 for km and 0 for mi, so that array must list mi first and km second.
        DistanceUnitsSpinnerListener distanceUnitsSpinnerListener =
        	new DistanceUnitsSpinnerListener();
        
        //populate the spinners from the resource array
        ArrayAdapter<CharSequence> distanceUnitsAdapter = ArrayAdapter.createFromResource(this, 
                R.array.settings_distanceEntryUnits, android.R.layout.simple_spinner_item);
        distanceUnitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        distanceUnitsSpinner.setAdapter(distanceUnitsAdapter);

        //associate the listeners with the views
        distanceUnitsSpinner.setOnItemSelectedListener(distanceUnitsSpinnerListener);
        
        this.doneButton = (Button)this.findViewById(R.id.doneButton);
        DoneButtonListener doneButtonListener = new DoneButtonListener();
        this.doneButton.setOnClickListener(doneButtonListener);
        
    }

	@Override
	public void onResume() {
		// The selection is reapplied on every resume so the spinner matches the stored flag, not
		// whatever was picked before the screen was left.
		super.onResume();
		
		// Example: flag true gives "km" and position 1; flag false or never stored gives "mi" and
		// position 0.
		String currentDistanceUnits = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
		.getBoolean("units_preference", false) ? "km" : "mi";
		if (currentDistanceUnits.equals("km")) {
			distanceUnitsSpinner.setSelection(1); 
		} else {
			distanceUnitsSpinner.setSelection(0); 
		}
	}
	
	/**
	 * Done button handler; it calls the same method the retry dialog uses, so both paths send
	 * identical requests.
	 */
	private class DoneButtonListener implements Button.OnClickListener {
		public void onClick(View view) {
			ExistingAccountProfileInfoActivity.this.updateProfileInfo();
		}
	}
	
	/**
	 * Shows a progress dialog, puts the current name text and lower-cased units into a
	 * SetUserSettings request with this activity as its handler, and posts it; the outcome arrives
	 * in handleResponse.
	 */
	private void updateProfileInfo() {

		this.updatingSettingsProgressDialog = ProgressDialog.show(this, 
				"Updating Your Settings", 
				"Please wait while we update your settings.");
		
		SetUserSettings setUserSettings = new SetUserSettings(this.getApplicationContext(), this);
		setUserSettings.updateSetting("name", fullNameInputField.getText().toString());
		setUserSettings.updateSetting("units", distanceUnits.toString().toLowerCase());
		
		this.webClient.post(setUserSettings);
	}

	/**
	 * Dialog work is posted with runOnUiThread so it runs on the UI thread, whichever thread
	 * delivers the response; the preference writes and the app launch on success run directly.
	 */
	public void handleResponse(WebServiceResult webServiceResult) {
		
		//dismiss the progress dialog on the ui thread
		this.runOnUiThread(new Runnable() {
			public void run() {
				// The null check and reset keep the dialog from being dismissed twice if a
				// response arrives after it has already been cleared.
				if (ExistingAccountProfileInfoActivity.this.updatingSettingsProgressDialog != null) {
					ExistingAccountProfileInfoActivity.this.updatingSettingsProgressDialog.dismiss();
					ExistingAccountProfileInfoActivity.this.updatingSettingsProgressDialog = null;
				}
			}
		});
		
		// The constant comes first, so a null result fails both equals checks and reaches the
		// final else branch.
		if (WebServiceResult.Success.equals(webServiceResult)) {
			
			Log.d(TAG, "Settings successfully updated.");
			
			//copy the name into the preference manager 
			//and set the units
			SharedPreferences preferences = 
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Stores the same name text and a units flag that is true only when distanceUnits
			// equals "km"; onCreate and onResume read these back on later visits.
			preferences.edit().putString("name", this.fullNameInputField.getText().toString())
				.putBoolean("units_preference", distanceUnits.equals("km")).commit();
			
			//everything completed successfully so launch callevel
			launchCalleVel(this);
			
		} else if (WebServiceResult.ConnectionError.equals(webServiceResult)) {
			
			Log.d(TAG, "Connection error on settings update attempt.");
			
			// A retry is offered only once; if the retried call also fails to connect, the user is
			// told and the app is launched.
			if (!secondTry) {
				//offer to try again
				runOnUiThread(new Runnable() {
					public void run() {
				        RKAlertDialogBuilder dlgBuilder = new RKAlertDialogBuilder(ExistingAccountProfileInfoActivity.this);
				        dlgBuilder.setMessage("There was a problem connecting to CalleVel to " +
				        				"update your settings. Would you like to try again?");
						
						// Yes marks the second try and resends the current field values, which
						// shows a fresh progress dialog.
						dlgBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
			            	public void onClick(DialogInterface dialog, int id) {
			            		secondTry = true;
			            		updateProfileInfo();
			            	}
			            });
			            
			            // No shows a second notice, and the app launches only when that notice's
			            // OK is tapped.
			            dlgBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){
			            	public void onClick(DialogInterface dialog, int id) {
			                	RKAlertDialogBuilder dlgBuilder = new RKAlertDialogBuilder(ExistingAccountProfileInfoActivity.this);
					            dlgBuilder.setMessage("This information can be changed at any time from within settings.");
				                dlgBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
				                	public void onClick(DialogInterface dialog, int id) {
				                		launchCalleVel(ExistingAccountProfileInfoActivity.this);
				                	}
				                });
				                dlgBuilder.create().show();	
			                }
			            });
			    
			            dlgBuilder.create().show();
					}
				});
			} else {
				// Reached when the retried attempt also fails to connect; no further retry is
				// offered.
				runOnUiThread(new Runnable(){
					public void run() {
					    RKAlertDialogBuilder dlgBuilder = new RKAlertDialogBuilder(ExistingAccountProfileInfoActivity.this);
					    dlgBuilder.setMessage("There was a problem connecting to CalleVel " + 
					    		"to update your settings. Please try making these changes again later " +
					    		"from within settings.");
			            dlgBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
			            	public void onClick(DialogInterface dialog, int id) {
			            		launchCalleVel(ExistingAccountProfileInfoActivity.this);
			            	}
			            });
			            dlgBuilder.create().show();
					}
				});
			}
		} else {
			// Any result other than Success or ConnectionError, null included, ends here and
			// launches the app after OK.
			runOnUiThread(new Runnable(){
				public void run() {
				    RKAlertDialogBuilder dlgBuilder = new RKAlertDialogBuilder(ExistingAccountProfileInfoActivity.this);
				    dlgBuilder.setMessage("There was an unknown problem connecting to CalleVel " + 
				    		"to update your settings. Please try making these changes again later " +
				    		"from within settings.");
		            dlgBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
		            	public void onClick(DialogInterface dialog, int id) {
		            		launchCalleVel(ExistingAccountProfileInfoActivity.this);
		            	}
		            });
		            dlgBuilder.create().show();
				}
			});
		}
	}
	
	/**
	 * Lower-cases each selected label, so the "km" comparison in handleResponse holds only if the
	 * km entry lower-cases to exactly "km".
	 */
	private class DistanceUnitsSpinnerListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			ExistingAccountProfileInfoActivity.this.distanceUnits = parent.getItemAtPosition(pos).toString().toLowerCase();
		}

		/**
		 * Leaves distanceUnits at its last value when the selection is cleared.
		 */
		public void onNothingSelected(AdapterView parent) {
		}

	}

}
