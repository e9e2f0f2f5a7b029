/*
 * Lets the user authorize with Facebook and then pick Facebook friends, passing that picker's
 * result back to whoever started this screen. The button starts authorization through the shared
 * FacebookClient, with a LocalFacebookAuthorizeDialog listening for the outcome. On success the
 * listener launches AddFacebookFriendsActivity for a result. onActivityResult then relays that
 * result and finishes, and routes every other request code to the client's authorize callback. On
 * an authorization error a dialog offers a retry or closes the screen.
 */
package com.ixmevel.callevel.friends.add;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.DialogError;
import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.facebook.FacebookAuthorizeDialogListener;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.pro.R;

public class ConnectFacebookActivity extends BaseFragmentActivity {
	
	private static final String TAG = "ConnectFacebookActivity";
	
	/**
	 * Request code that marks the friend picker's result, so onActivityResult can tell it apart
	 * from Facebook authorization replies.
	 */
	private static final int SELECT_FACEBOOK_FRIENDS_REQUEST_CODE = 1;
	
	// UI Elements
	private Button connectFacebookButton;
		
	// Facebook
	private FacebookClient facebookClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_facebook_connect);
		
		getSupportActionBar().setTitle(R.string.findFriends_facebook);
		
		facebookClient = FacebookClient.getInstance(getApplicationContext());
		
		connectFacebookButton = (Button) findViewById(R.id.connectFacebookButton);
		connectFacebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				facebookClient.authorize(ConnectFacebookActivity.this, new LocalFacebookAuthorizeDialog());
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// The picker's result code and intent are relayed unchanged to this activity's caller,
		// which ends the whole flow here.
		if(requestCode == SELECT_FACEBOOK_FRIENDS_REQUEST_CODE) {
			setResult(resultCode, intent);
			finish();
		} else {
			// handle Facebook authorization callback
			FacebookClient.getInstance(getApplicationContext()).authorizeCallback(requestCode, resultCode, intent);
		}
	}
	
	/**
	 * Listener for one authorization attempt; a new instance is created for each attempt,
	 * including each retry from the error dialog.
	 */
	private class LocalFacebookAuthorizeDialog extends FacebookAuthorizeDialogListener {
		
		public LocalFacebookAuthorizeDialog() {
			super(ConnectFacebookActivity.this);
		}

		@Override
		protected void onPostDownload() {
		}

		@Override
		public void onError(DialogError e) {
			super.onError(e);
			handleError();
		}

		@Override
		public void onCancel() {
			super.onCancel();
		}

		@Override
		public void onComplete(Bundle values) {
			super.onComplete(values);
			// Only a completed authorization reaches the picker, whose result comes back through
			// onActivityResult under SELECT_FACEBOOK_FRIENDS_REQUEST_CODE.
			Intent intent = new Intent(ConnectFacebookActivity.this, AddFacebookFriendsActivity.class);
			startActivityForResult(intent, SELECT_FACEBOOK_FRIENDS_REQUEST_CODE);
		}
		
		/**
		 * Yes starts a fresh authorization with a new listener; No cancels the dialog and finishes
		 * this activity without setting a result.
		 */
		private void handleError() {
            // Post a message to do the UI operations on the UI thread
            runOnUiThread(new Runnable() {
                public void run() {
                    RKAlertDialogBuilder dlgBuilder = new RKAlertDialogBuilder(ConnectFacebookActivity.this);
                    dlgBuilder.setMessage("There was a problem authenticating with Facebook. Would you like to try again?");
                    dlgBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    	public void onClick(DialogInterface dialog, int id) {
                    		facebookClient.authorize(ConnectFacebookActivity.this, new LocalFacebookAuthorizeDialog());
                        }
                    });
                    dlgBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}                    	
                    });
                    dlgBuilder.create().show();
                }
            });
		}
	}
}
