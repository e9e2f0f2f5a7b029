/*
 * Obtains a user access token from the device's account app for a caller-supplied app id and
 * secret, and reports it through an ISamsungUserTokenListener. sendRequestForUserToken stores the
 * request state in the shared singleton, checks that an account is signed in and finds the
 * authenticator's package, then binds to that package's service. The service connection registers
 * an AIDL callback and requests the token. If binding fails, a self-unregistering broadcast
 * receiver is registered and a request broadcast is sent instead. Each call replaces the stored
 * context, credentials and listener, so any pending result goes to the newest listener.
 */
package com.sec.android.service.health.samsungaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;

public class SamsungAccountUserTokenManager {

	/**
	 * Eagerly created single instance, so every caller shares the fields below.
	 */
	private final static SamsungAccountUserTokenManager mInstance = new SamsungAccountUserTokenManager();
	private final static String TAG = SamsungAccountUserTokenManager.class.getCanonicalName();
	/**
	 * Guarded by this object's monitor; when true, receiver is registered on mReceiverContext and
	 * must be unregistered through that same context.
	 */
	private boolean isUserTokenReponseReceiverRegistered = false;
	private Context mReceiverContext;
	private String samsungToken = null;
	private String emailId = null;
	protected String appId;
	private final int ID_REQUEST_ACCESSTOKEN = 1235;
	private String appSecret;
	private Context context;
	private ISAService mISaService;
	private String mRegistrationCode;
	private ISamsungUserTokenListener samsungAccountTokenListener;
	private String mPackageName;
	
	
	private SamsungAccountUserTokenManager() 
	{	
	}

	public static SamsungAccountUserTokenManager getInstance() {
		return mInstance;
	}

	/**
	 * One-shot broadcast reply handler: it unregisters itself on the first response, then maps the
	 * result code to a listener call.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context paramContext, Intent intent) {

			String action = intent.getAction();
			if (!"com.msc.action.ACCESSTOKEN_V02_RESPONSE"
					.equals(action))
				return;
			// Locks the same monitor as the registration block in sendRequestForUserToken so the
			// flag and the registered context change together.
			synchronized (SamsungAccountUserTokenManager.this)
			{
				if(isUserTokenReponseReceiverRegistered)
				{
					mReceiverContext.unregisterReceiver(this);
					isUserTokenReponseReceiverRegistered = false;
				}
			}
			// A missing result_code yields -999, which falls through to the "unknown error"
			// branch; for example, -1 delivers the token, 1 the error message and 3 a network
			// failure.
			int resultCode = intent.getIntExtra("result_code",
					-999);
			try {
				// Token, email and client id are kept in fields before the listener is told, and
				// appId is overwritten with the client_id from the reply.
				if (resultCode == -1) {
					samsungToken = intent
							.getStringExtra("access_token");

					emailId = intent.getStringExtra("email_id");
					appId = intent.getStringExtra("client_id");
					if(samsungAccountTokenListener != null)
					{
						samsungAccountTokenListener.onReceived(samsungToken);
					}
				} else if (resultCode == 1) {
					String errorMessge = intent
							.getStringExtra("error_message");

					if(samsungAccountTokenListener != null)
					{
						samsungAccountTokenListener.setFailureMessage(errorMessge);
					}
				} else if (resultCode == 3) {
					if(samsungAccountTokenListener != null)
					{
						samsungAccountTokenListener.setNetworkFailure();
					}
				} else {
					// unknown error
					if(samsungAccountTokenListener != null)
					{
						samsungAccountTokenListener.setFailureMessage("unknown error");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Bound-service path: once connected, it registers a callback with the stored appId, appSecret
	 * and package name, then asks for the token.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			Log.d(TAG, "ServiceConnection onServiceConnected ");
			mISaService = ISAService.Stub.asInterface(service);

			try {
				// The returned registration code identifies this caller in both requestAccessToken
				// and unregisterCallback, so it is kept in a field.
				mRegistrationCode = mISaService.registerCallback(appId,
						appSecret, mPackageName, new ISACallback.Stub() {
							@Override
							public void onReceiveAccessToken(int id,
									boolean success, Bundle bundle)
											throws RemoteException {

								Log.d(TAG, "ServiceConnection onServiceConnected onReceiveAccessToken " + success);
								
								if (success) {
									samsungToken = bundle.getString("access_token");

									if(samsungAccountTokenListener != null)
									{
										samsungAccountTokenListener.onReceived(samsungToken);
									}
								} else {

									if(samsungAccountTokenListener != null)
									{
										samsungAccountTokenListener.setFailureMessage(bundle.getString("error_message"));
									}
								}
								// Registration is released before unbinding because the connection
								// is not reused after one token reply, whether it succeeded or
								// failed.
								try {
									mISaService
									.unregisterCallback(mRegistrationCode);
									context.unbindService(mServiceConnection);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onReceiveChecklistValidation(int id,
									boolean success, Bundle bundle)
											throws RemoteException {
							}

							@Override
							public void onReceiveDisclaimerAgreement(int id,
									boolean success, Bundle bundle)
											throws RemoteException {
							}

							@Override
							public void onReceivePasswordConfirmation(int id,
									boolean success, Bundle bundle)
											throws RemoteException {
							}

							@Override
							public void onReceiveSCloudAccessToken(int id,
									boolean success, Bundle bundle)
											throws RemoteException {
							}

							@Override
							public void onReceiveAuthCode(int id, boolean success,
									Bundle bundle) throws RemoteException {
							}
						});

				// If samsung account is registered
				AccountManager manager = AccountManager.get(context);

				// Signed-in accounts are checked again here because the service connects
				// asynchronously after the earlier check in sendRequestForUserToken.
				Account[] accountArray = manager
						.getAccountsByType("com.osp.app.signin");

				if (accountArray.length > 0) {
					Bundle bundle = new Bundle();
					bundle.putStringArray("additional", new String[] { "user_id", "birthday" });
					// The reply for this request id arrives in onReceiveAccessToken above.
					mISaService.requestAccessToken(ID_REQUEST_ACCESSTOKEN, mRegistrationCode, null);

				} else {
					if(samsungAccountTokenListener != null)
					{
						samsungAccountTokenListener.setFailureMessage("Samsung Account is not registered.");
					}
					// Unbinds at once because no request was sent, so no callback will ever
					// release the connection.
					context.unbindService(mServiceConnection);
					return;
				}
			} catch (RemoteException e) {
				e.printStackTrace();

				if(samsungAccountTokenListener != null)
				{
					samsungAccountTokenListener.setFailureMessage(e.getMessage());
				}
				// A remote failure during registration or the request is reported with the
				// exception message and the connection is dropped.
				context.unbindService(mServiceConnection);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "onServiceDisconnected : " +name);

		}
	};

	/**
	 * Builds the broadcast request from the stored appId and appSecret, so those fields must be
	 * set first, as sendRequestForUserToken does.
	 */
	private Intent getIntentForUserToken(Context context)
	{

		String   [] additionals = new String  []   
				{ 
				"user_id", 
				"birthday", 
				"email_id", 
				"server_url" 
				};
		String packageName = context.getPackageName();
		Intent intent = new Intent(
				"com.msc.action.ACCESSTOKEN_V02_REQUEST");
		intent.putExtra("client_id",
				appId);
		intent.putExtra("client_secret", appSecret);
		intent.putExtra("additional", additionals);
		intent.putExtra("mypackage", packageName);
		intent.putExtra("OSP_VER",
				"OSP_02");
		intent.putExtra(
				"MODE",
				"BACKGROUND");
		return intent;
	}

	/**
	 * Returns true when at least one account of the account app's type exists, and false when
	 * there is none or no AccountManager.
	 */
	public static boolean isDeviceSignInSamsungAccount(Context context)
	{
		boolean isSignedIn = false;

		AccountManager lAccountManager = AccountManager.get(context);

		if(lAccountManager == null) 
			return isSignedIn ;

		Account[] accountArray = lAccountManager.getAccountsByType("com.osp.app.signin");

		if(accountArray.length > 0)
			isSignedIn = true;

		return isSignedIn;
	}

	/**
	 * Scans the registered authenticators for the account type and returns the package of the
	 * first match, or null if none handles it; that package is used to target both the bind and
	 * the broadcast.
	 */
	private static String getSamsungAccountPackage(Context context)
	{
		AccountManager lAccountManager = AccountManager.get(context);
		if(lAccountManager == null)
			return null;
		for(AuthenticatorDescription description : lAccountManager.getAuthenticatorTypes())
		{
			if("com.osp.app.signin".equals(description.type))
				return description.packageName;
		}
		return null;
	}

	/**
	 * 
	 * @param context : context of the calling class. It can be application context as it does not do anything UI related
	 * @param appId : app id which is assigned at the time of samsung registration.
	 * @param appSecret : app secret which is assigned at the time of samsung registration.
	 * @param samsungAccountTokenListener : receives the token or the failure
	 */
	public void sendRequestForUserToken(Context context , String appId, String appSecret, ISamsungUserTokenListener samsungAccountTokenListener)
	{
		// These fields are assigned before binding because the service connection and receiver
		// callbacks read them later on other calls.
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;

		mPackageName = context.getPackageName();
		this.samsungAccountTokenListener = samsungAccountTokenListener;

		// Check if the device is sign in to samsung account
		boolean isDeviceSignIn = isDeviceSignInSamsungAccount(context);
		if(!isDeviceSignIn)
		{
			if(samsungAccountTokenListener != null)
			{
				samsungAccountTokenListener.setFailureMessage("Samsung account is not logged in");
			}
			return;
		}

		// Having an account does not guarantee that its authenticator is found, so a missing
		// package is reported with the same not-logged-in message.
		String accountPackage = getSamsungAccountPackage(context);
		if(accountPackage == null)
		{
			if(samsungAccountTokenListener != null)
			{
				samsungAccountTokenListener.setFailureMessage("Samsung account is not logged in");
			}
			return;
		}


		Intent intentConnectService = new Intent(
				"com.msc.action.samsungaccount.REQUEST_SERVICE");
		intentConnectService.setPackage(accountPackage);

		// bindService returns false when no matching service can be bound, which selects the
		// broadcast fallback below.
		boolean isServiceCoonect = context.bindService(intentConnectService,
				mServiceConnection, Context.BIND_AUTO_CREATE);

		// Fall back to the broadcast request when the service cannot be bound
		if(!isServiceCoonect)
		{
			synchronized (this) 
			{
				// A receiver registered through another context must be unregistered through that
				// context. For example, if a first call registered with an activity and a second
				// call passes the application context, the first registration is removed before a
				// new one is made.
				if(isUserTokenReponseReceiverRegistered && mReceiverContext != context)
				{
					mReceiverContext.unregisterReceiver(receiver);
					isUserTokenReponseReceiverRegistered = false;
				}
				// Skips registering again when it is already registered on this same context,
				// which avoids a duplicate registration.
				if(!isUserTokenReponseReceiverRegistered)
				{
					IntentFilter filter = new IntentFilter(
							"com.msc.action.ACCESSTOKEN_V02_RESPONSE");

					// Exported: the reply comes from the Samsung account app.
					ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
					mReceiverContext = context;
					isUserTokenReponseReceiverRegistered = true;
				}
			}
			Intent intent = getIntentForUserToken(context);
			// Restricting the request to the authenticator's package keeps the broadcast, which
			// carries the client secret, from reaching other apps.
			intent.setPackage(accountPackage);

			
			context.sendBroadcast(intent);
		}
	}
}
