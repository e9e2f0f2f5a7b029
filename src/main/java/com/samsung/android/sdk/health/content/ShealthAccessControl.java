package com.samsung.android.sdk.health.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.health.sensor._private.ShealthState;
import com.sec.android.service.health.samsungaccount.ISamsungUserTokenListener;
import com.sec.android.service.health.samsungaccount.SamsungAccountUserTokenManager;

/**
 * The ShealthAccessControl is a class to represent the Shealth User Permission Access. This class provides
 * the methods which request user information from Samsung Account and then
 * perform the user access permission registration.
 * <p>
 * This class has two interface methods regarding access permission.
 * </p>
 * <ul>
 * <li>One is requestPermission(), a method that first requests a user token
 * from Samsung Account and then registers for access permission.
 * <li>The second is requestPermissionForBetaTest(), a method that registers
 * for access permission with an access token supplied by the caller.
 * 
 */
public class ShealthAccessControl
{
	private static final String TAG = ShealthAccessControl.class.getName();
	private static final String ACCESS_CONTROL_SERVICE_CLASS = "com.sec.android.service.health.cp.accesscontrol";

	private String mAppId;
	private String mAccessToken;
	private Context mContext;
	private Handler mCallBackHandler = null;

	private WrapperAccessControlListener mListener;
	private __ShealthAccessControlAgent mAcessControlAgent;

	/**
	 * Once bound, this sends the registration using whatever mAppId, mAccessToken and mListener
	 * hold at that moment.
	 */
	private ServiceConnection mServiceConnetion = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			Log.i(TAG, "Access Control Service Connected");
			mAcessControlAgent = __ShealthAccessControlAgent.Stub
					.asInterface(service);
			sendAccessControlRequest();
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			Log.i(TAG, "Access Control Service DisConnected");
			mAcessControlAgent = null;
		}
	};

	/**
	 * Constructor
	 * 
	 * @param context
	 * @throws IllegalStateException
	 *             if shealth api is not initialized via the Shealth class
	 * @throws IllegalArgumentException
	 *             if context doesn't exist
	 */
	public ShealthAccessControl(Context context) throws IllegalStateException,
			IllegalArgumentException
	{
		// The initialization check comes first, so an uninitialized SDK reports
		// IllegalStateException even for a null context.
		if (!ShealthState.getInstance().isInitialized())
		{
			throw new IllegalStateException("Shealth not initialized");
		}
		if (context != null)
		{
			mContext = context;
		} else
		{
			throw new IllegalArgumentException("Context is not valied");
		}
	}
	
	/**
	 * Each request gets a fresh callback thread and then binds. The registration itself is sent
	 * later, from onServiceConnected.
	 */
	private void _requestPermission()
	{
		// Quits the looper left by an earlier request so that thread exits before its handler is
		// replaced.
		if (mCallBackHandler != null)
		{
			if (mCallBackHandler.getLooper() != null)
			{
				mCallBackHandler.getLooper().quit();
				mCallBackHandler = null;
			}
		}
		HandlerThread thread = new HandlerThread("callBackHandlerWorker");
		thread.start();
		mCallBackHandler = new Handler(thread.getLooper());

		// Binding is asynchronous, so this returns before anything has been sent to the service.
		Intent intentServiceStart = new Intent(ACCESS_CONTROL_SERVICE_CLASS);
		mContext.bindService(intentServiceStart, mServiceConnetion,
				Context.BIND_AUTO_CREATE);

	}

	/**
	 * Runs only from onServiceConnected, after the agent is assigned. A RemoteException is
	 * reported as ERROR_UNKNOWN through the wrapper, which also unbinds.
	 */
	private void sendAccessControlRequest()
	{
		try
		{
			mAcessControlAgent.registerForPermission(mAppId, mAccessToken,
					mListener);
		} catch (RemoteException e)
		{
			Log.i(TAG, "Error occures while calling the AIDL Interface");
			mListener
					.onRegistrationComplete(AccessRegistrationListener.ERROR_UNKNOWN);
			e.printStackTrace();
		}

	}

	/**
	 * Use when requesting user permission for Health Access to a 3rd party
	 * Applications.
	 * 
	 * @param appId
	 *            App Id assigned by Samsung.
	 * @param appSecret
	 *            App Secret assigned by SAMSUNG for application.
	 * @param listener
	 *            callback for the request.
	 * @throws IllegalArgumentException
	 */
	public void requestPermission(String appId, String appSecret,
			AccessRegistrationListener listener) throws IllegalArgumentException
	{

		// The fields set below are shared by every request. A second call before the first
		// finishes overwrites the app id, listener and token.
		if (appId == null || appSecret == null || listener == null)
		{
			throw new IllegalArgumentException("Parameters cannot be null");
		}

		Log.i(TAG, " registerForPermission appId : " + appId);
		mAppId = appId;
		mListener = new WrapperAccessControlListener(listener);
		// Two steps: first fetch a user token, then bind and register with it. Token failures go
		// through the same wrapper as registration results.
		SamsungAccountUserTokenManager.getInstance().sendRequestForUserToken(
				mContext, appId, appSecret, new ISamsungUserTokenListener()
				{

					@Override
					public void setFailureMessage(String internalErrorCode)
					{
						mListener
								.onRegistrationComplete(AccessRegistrationListener.ERROR_INVALID_SAMSUNG_ACCOUNT);
					}

					@Override
					public void onReceived(String accessToken)
					{
						mAccessToken = accessToken;
						_requestPermission();
					}
					public void setNetworkFailure() {
						mListener.onRegistrationComplete(AccessRegistrationListener.ERROR_NETWORK);
					};
				});

	}

	/**
	 * Use only in beta test version of healthcare data platform. Use this
	 * interface method when requesting user permission for Health Access to a
	 * 3rd party Applications during a beta test and to send health data after
	 * providing this method within the applications.
	 * 
	 * @param appId
	 *            App Id assigned by SAMSUNG.
	 * @param accessToken
	 *            Access Token assigned by SAMSUNG for the application.
	 * @param listener
	 *            the callback for the request.
	 * @throws IllegalArgumentException
	 */
	public void requestPermissionForBetaTest(String appId, String accessToken,
			AccessRegistrationListener listener) throws IllegalArgumentException
	{
		if (appId == null || accessToken == null || listener == null)
		{
			throw new IllegalArgumentException("Parameters cannot be null");
		}

		Log.i(TAG, " registerForPermission appId : " + appId);

		// Skips the account token step. The caller's token goes straight to the registration
		// service.
		mAppId = appId;
		mListener = new WrapperAccessControlListener(listener);
		mAccessToken = accessToken;
		_requestPermission();

	}

	/**
	 * Callback to get the user permission registration result.
	 */
	public interface AccessRegistrationListener
	{

		/**
		 * Values passed to onRegistrationCompleted. ERROR_NONE (0) means the registration
		 * succeeded.
		 */
		public static final int ERROR_NONE = 0;
		public static final int ERROR_INVALID_SAMSUNG_ACCOUNT = 1;
		public static final int ERROR_NETWORK_NOT_AVAILABLE = 2;
		public static final int ERROR_NETWORK = 3;
		public static final int ERROR_SERVER = 4;
		public static final int ERROR_INVALID_ACCESSTOKEN = 5;
		public static final int ERROR_UNKNOWN = 6;

		/**
		 * Called when user permission and verification process is done.
		 * 
		 * @param result
		 *            is a registration completed result such as success or
		 *            error. (Refer to ERROR_NONE, ERROR_INVALID_ACCESSTOKEN)
		 */
		public void onRegistrationCompleted(int result);
	}

	/**
	 * Receives results from the remote service. They reach the caller's listener only through
	 * mCallBackHandler; with no handler, the result is dropped.
	 */
	private class WrapperAccessControlListener extends
			_AccessRegistrationListener.Stub
	{

		private AccessRegistrationListener mActualListener;

		WrapperAccessControlListener(AccessRegistrationListener listener)
		{
			mActualListener = listener;
		}

		@Override
		public void onRegistrationComplete(int error)
		{
			class RegistrationCallBack implements Runnable
			{

				int error;

				RegistrationCallBack(int error)
				{
					this.error = error;
				}

				@Override
				public void run()
				{
					if (mActualListener != null)
					{
						mActualListener.onRegistrationCompleted(error);
					}
					// Each delivered result ends its callback thread. The next request creates a
					// new one in _requestPermission.
					Looper.myLooper().quit();
					if (mCallBackHandler != null && mCallBackHandler.getLooper() == Looper.myLooper())
					{
						mCallBackHandler = null;
					}
				}
			}

			// Unbinds on the calling thread before the result is posted, so the listener runs
			// after the binding is released.
			try
			{
				mContext.unbindService(mServiceConnetion);
			} catch (IllegalArgumentException e)
			{
				Log.i(TAG, "Access Control Service was not bound");
			}
			if (mCallBackHandler != null)
			{
				RegistrationCallBack back = new RegistrationCallBack(error);
				mCallBackHandler.post(back);
			} else if (mActualListener != null)
			{
				mActualListener.onRegistrationCompleted(error);
			}
		}
	}
}
