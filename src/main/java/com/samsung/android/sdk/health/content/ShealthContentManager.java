/*
 * Starts and stops server synchronization of health data through a bound remote agent service. The
 * first startSynchronization call made while no agent is held queues the request in
 * SynchronizationConnection and binds the service. When the connection arrives, the queued
 * requests are replayed in order through synchronizationWithServer. Later calls go straight to the
 * agent until it disconnects. Remote progress callbacks reach the caller's listener through
 * WrapperSyncListener.
 */
package com.samsung.android.sdk.health.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.health.content.serversync._SynchronizationListener;
import com.samsung.android.sdk.health.content.serversync.__ShealthAgent;
import com.samsung.android.sdk.health.sensor._private.ShealthState;

import java.util.ArrayList;

/**
 * 
 * The ShealthContentManager class is responsible for the data
 * synchronization of health-related data.
 * <p>
 * This instance sends a request to the Samsung sync agent to perform a
 * sync between the health data platform server and the local data store.
 * </p>
 * 
 */
public class ShealthContentManager
{
	private final String TAG = ShealthContentManager.class.getSimpleName();
	private final String INTENT_ACTION_SYNC_AGENT = "com.sec.android.service.health.cp.serversync.agent.ShealthAgent";

	private Context context;
	private SynchronizationConnection mServiceConnection = new SynchronizationConnection();
	private __ShealthAgent shealthAgent;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @throws IllegalArgumentException
	 *             if Context is Null.
	 * @throws IllegalStateException
	 *             if Shealth is not initialized.
	 */
	public ShealthContentManager(Context context)
	{
		// The null check comes first, so a null context throws IllegalArgumentException even when
		// Shealth is not initialized.
		if (context != null)
		{
			if (ShealthState.getInstance().isInitialized())
			{
				this.context = context;
			} else
			{
				throw new IllegalStateException("Shealth not initialized");
			}

		} else
		{
			throw new IllegalArgumentException("Context can't be null");
		}
	}

	
	/**
	 * Wraps the caller's listener so that it can cross the binder. When no agent is held, the
	 * request is dropped and the listener never gets a callback.
	 */
	private void synchronizationWithServer(int syncType,
			SynchronizationListener syncListener) throws RemoteException
	{
		WrapperSyncListener listener = new WrapperSyncListener(syncListener);
		if (shealthAgent != null)
		{
			// The agent's own toString() is used as the caller identifier, and stopSync passes the
			// same string so both calls name the same session.
			shealthAgent.startSync(shealthAgent.toString(), syncType, listener);
		}

	}
	/** Starts Sync Sample Data
	    * @param syncType represents what type of data mean(SYNC_TYPE_SLEEP,SYNC_TYPE_PHYSIOLOGY,SYNC_TYPE_BIO etc..)
	    * @param listener is a callback for notification of synchronization progress.
	    * @throws RemoteException
	    */
	public void startSynchronization(int syncType,
			SynchronizationListener listener) throws RemoteException
	{
		// Each call made while the agent is null queues its request and calls bindService again.
		// For example, two calls made before the connection arrives leave two entries, A and B,
		// which are both replayed in order once the connection arrives.
		if (this.shealthAgent == null)
		{
			Intent intent = new Intent();
			intent.setAction(INTENT_ACTION_SYNC_AGENT);
			mServiceConnection.addSyncData(new SyncData(syncType, listener));
			context.bindService(intent, mServiceConnection,
					Context.BIND_AUTO_CREATE);

		} else
		{
			synchronizationWithServer(syncType, listener);
		}
		
	}

	/** Stops Sync Sample Data
	    * @throws RemoteException
	    */
	public void stopSynchronization() throws RemoteException
	{

		// Does nothing while the agent is not bound, and requests still waiting in the queue are
		// not removed.
		if (this.shealthAgent != null)
		{
			 this.shealthAgent.stopSync(this.shealthAgent.toString());
		}
	}

	private class WrapperSyncListener extends _SynchronizationListener.Stub
	{

		private SynchronizationListener mActualListener;

		/**
		 * A null listener is accepted, and each callback then checks for it and skips the call.
		 */
		public WrapperSyncListener(SynchronizationListener mListener)
		{
			this.mActualListener = mListener;
		}

		@Override
		public void onFinished(int type, int errCode) throws RemoteException
		{
			if (mActualListener != null)
			{
				mActualListener.onFinished(type, errCode);
			}

		}

		@Override
		public void onStarted(int type, int errCode) throws RemoteException
		{
			if (mActualListener != null)
			{
				mActualListener.onStarted(type, errCode);
			}

		}

	}

	private class SynchronizationConnection implements ServiceConnection
	{
		private ArrayList<SyncData> arrSyncDataList = new ArrayList<SyncData>();

		public void addSyncData(SyncData data)
		{
			arrSyncDataList.add(data);
		}

		public void onServiceConnected(ComponentName className, IBinder service)
		{
			shealthAgent = __ShealthAgent.Stub.asInterface(service);
			try
			{
				// An entry is removed only after its call returns. If entry A of queue [A, B]
				// throws RemoteException, the loop exits with both entries still queued, and they
				// would be replayed on the next connection.
				while (arrSyncDataList.size() != 0)
				{
					synchronizationWithServer(arrSyncDataList.get(0).dataSyncType,arrSyncDataList.get(0).listener);
					arrSyncDataList.remove(0);
				}
				Log.d(TAG, "Binding is done - Service connected");
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName className)
		{
			// With the agent cleared, the next startSynchronization call queues its request and
			// binds the service again.
			shealthAgent = null;
			Log.d(TAG, "Binding - Service disconnected");
		}
	};

	/**
	 * Pairs a sync type with its listener so that a request made before binding can be replayed
	 * later.
	 */
	class SyncData
	{
		public int dataSyncType;
		public SynchronizationListener listener;

		public SyncData(int dataType, SynchronizationListener syncListener)
		{
			dataSyncType = dataType;
			listener = syncListener;
		}
	}

	/**
	 * 
	 * Callback to get the synchronization result.
	 */
	public interface SynchronizationListener
	{

		/**
		 * These codes reach the listener as errCode exactly as the remote agent sends them; the
		 * wrapper does not translate them.
		 */
		public static final int ERROR_NONE = 0;
		public static final int ERROR_BUSY = 1;
		public static final int ERROR_NO_SAMSUNG_ACCOUNT = 2;
		public static final int ERROR_NETWORK_NOT_AVAILABLE = 3;
		public static final int ERROR_NETWORK = 4;
		public static final int ERROR_SERVER = 5;
		public static final int ERROR_INVALID_SYNC_TYPE = 6;
		public static final int ERROR_NOT_RESPONDING = 7;

		public void onStarted(int type, int errCode);

		public void onFinished(int type, int errCode);
	}

	public static final int SYNC_STATE_START = 0;
	public static final int SYNC_STATE_END = 1;

	/**
	 * The syncType values are passed to the agent unchanged. Categories take multiples of 100, and
	 * subtypes follow their category, as 102 to 108 follow 100.
	 */
	public static final int SYNC_TYPE_ALL = 1;
	// BIO
	public static final int SYNC_TYPE_BIO = 100;
	public static final int SYNC_TYPE_BIO_BLOODGLUCOSE = 102;
	public static final int SYNC_TYPE_BIO_BLOODPRESURE = 103;
	public static final int SYNC_TYPE_BIO_WEIGHT = 104;
	public static final int SYNC_TYPE_BIO_BODYTEMPERATURE = 105;
	public static final int SYNC_TYPE_BIO_ECG = 106;
	public static final int SYNC_TYPE_BIO_PULSEOXIMETER = 107;
	public static final int SYNC_TYPE_BIO_HRM = 108;

	// WATER
	public static final int SYNC_TYPE_WATER_INTAKE = 300;

	// PROFILE
	public static final int SYNC_TYPE_PROFILE = 400;

	// FOOD
	public static final int SYNC_TYPE_FOOD = 800;
	public static final int SYNC_TYPE_FOOD_INFO = 802;
	public static final int SYNC_TYPE_FOOD_MEAL = 801;

	// EXERCISE
	public static final int SYNC_TYPE_EXERCISE = 200;
	public static final int SYNC_TYPE_EXERCISE_ACTIVITY = 201;
	public static final int SYNC_TYPE_EXERCISE_FITNESS = 202;
	public static final int SYNC_TYPE_EXERCISE_WALKING = 203;
	public static final int SYNC_TYPE_EXERCISE_INFO = 204;
	// PHYSIOLOGY
	public static final int SYNC_TYPE_PHYSIOLOGY = 500;

	// SLEEP
	public static final int SYNC_TYPE_SLEEP = 501;

	// STRESS
	public static final int SYNC_TYPE_STRESS = 502;

}
