package com.samsung.android.sdk.health.sensor.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.health.sensor._private.ShealthState;
import com.samsung.android.sdk.health.sensor.exception.ShealthSensorServiceNotBoundException;

/**
 * The ShealthSensorPluginManager class provides methods to help plugins
 * dynamically download to the Shealth device sensor application
 */
public class ShealthSensorPluginManager {

	private static final String TAG = "ShealthSensorPluginManager";
	
	/**
	 * The type of plugin for protocol implementation
	 */
	public static int PLUGIN_TYPE_PROTOCOL = 1;
	
	/**
	 * The type of plugin for Profile implementation
	 */
	public static int PLUGIN_TYPE_PROFILE = 0; 
	
	/**
	 * Value used to indicate failure while loading the module class
	 */
	public final static int ERROR_LOADING_MODULE_CLASS = -1;
	
	/**
	 * Value used to indicate no classname is found in the handler table of the plugin
	 */
	public final static int ERROR_NO_CLASS_NAME = -2;
	
	/**
	 * Error code when download stopped due to cancellation 
	 */
	public static int ERROR_CANCELLED = 2;
	
	/**
	 * Error code when download stopped due to failure
	 */
	public static int ERROR_FAILURE = 3;
	
	/**
	 * The platform delivers these callbacks on the main thread. mService is null until the first
	 * one runs and again after the second, so the public methods throw until the binding
	 * completes.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
							
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        	// Every later service call goes through this proxy.
        	mService = _ShealthPluginDownloadInterface.Stub.asInterface(service);
        	Log.d(TAG, "Binding is done -" + "Plugin Manager Service connected");
        	// The connection listener is only ever given ERROR_NONE from here.
        	mListener.onServiceConnected(DownloadServiceConnectionListener.ERROR_NONE);
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
        	// This is cleared before the listener is told, so calls made from inside the callback
        	// throw ShealthSensorServiceNotBoundException.
        	mService = null;
        	Log.d(TAG, "Binding - Plugin manager Service disconnected");
        	mListener.onServiceDisconnected(DownloadServiceConnectionListener.ERROR_NONE);
        }	
	};
	
	/**
	 * This is null until onServiceConnected runs, and again after a disconnect or close().
	 */
	private _ShealthPluginDownloadInterface mService;
	private Context mContext;
	private DownloadServiceConnectionListener mListener;
	/**
	 * Only one callback thread exists at a time. startDownload replaces it, and the stop callback
	 * quits it and sets this to null.
	 */
	private Handler mCallBackHandler = null;
	
	/**
	 * The listener interface used to receive callbacks while the plugin manager service is connected.
	 */
	public interface DownloadServiceConnectionListener {
		public final static int ERROR_NONE = 0;
		public final static int ERROR_FAILURE = 1;
		
		/**
		 * Callback invoked when plugin manager service is connected
		 * 
		 * @param error    the result of connection.  currently ERROR_NONE and ERROR_FAILURE are available.
		 */
		public void onServiceConnected(int error);
		
		/**
		 * Callback invoked when plugin manager service is disconnected
		 * 
		 * @param error    the result of disconnection.  currently ERROR_NONE and ERROR_FAILURE are available.
		 */
		public void onServiceDisconnected(int error);
	}
	
	/**
	 * The listener interface used to receive callbacks on the download process of the plugin
	 */
	public interface PluginDownloadListener {
		/**
		 * Callback invoked when the plugin download is started
		 * 
		 * @param pluginId     Id of the plugin to be downloaded
		 */
		void onStarted(String pluginId);
		
		/**
		 * Callback invoked when the download process of the plugin makes some progress 
		 * @param pluginId	   Id of the plugin to be downloaded
		 * @param percent	   download completion percentage	
		 */ 
		void onProgress(String pluginId, int percent);
		
		/**
		 * Callback invoked when the download is completed
		 * 
		 * @param pluginId        Id of the plugin to be downloaded
		 * @param error           Final result of downloading
		 */
		
		void onStopped(String pluginId, int error);
	}
	
	
	/**
	 * Constructs a ShealthSensorPluginManager object that allows a caller to make plugin download requests on the Shealth
	 * plugin manager 
	 * 
	 * @param context         An application context
	 * @param listener        A listener to register callbacks when connects/disconnects with plugin manager service
	 * 
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 */
	public ShealthSensorPluginManager(Context context, DownloadServiceConnectionListener listener)
			throws IllegalArgumentException, IllegalStateException {
		
		// Both are used later without checks: the context to bind and unbind, and the listener
		// from the connection callbacks.
		if (context == null || listener == null) {
			throw new IllegalArgumentException("Context and Listener can't be null");
		}
		
		// This is checked before binding, so no connection is opened when Shealth is not
		// initialized.
		if (!ShealthState.getInstance().isInitialized()) {
			throw new IllegalStateException("Shealth not initialized");
		}
		mContext = context;
		mListener = listener;
		// Binding is asynchronous. The service can be used only after the listener's
		// onServiceConnected.
		initializeDownloadManager();
	}
	
	private void initializeDownloadManager() {
		// mService is always null at construction, so this always binds.
		if (null == mService) {
			Intent intent = new Intent();
			// The service is found by its action in the health service platform's package.
			intent.setAction("com.sec.android.service.health.action.PluginDownloadService");
			intent.setPackage("com.sec.android.service.health");
			mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * Unbind the connection with plugin manager service.
	 */
	public void close() {
		// The platform does not call onServiceDisconnected for an unbind made here, so the
		// connection listener gets no callback. Clearing mService makes later calls throw.
		mContext.unbindService(mServiceConnection);
		mService = null;
		Handler handler = mCallBackHandler;
		if (handler != null) {
			handler.getLooper().quit();
			mCallBackHandler = null;
		}
	}
	
	/**
	 * Returns true/false based on the input parameters passed
	 * 
	 * @param uuid             uuid of the plugin   
	 * @param deviceType       Type of the device model
	 * @param modelNumber      Model name 
	 * 
	 * @return the availability of the plugin as reported by the plugin manager service
	 */
    public boolean isPluginAvailable(String uuid, int deviceType, String modelNumber)
			throws RemoteException, ShealthSensorServiceNotBoundException {
		// The field is read once into a local, so a disconnect between the check and the call
		// cannot turn it null.
		_ShealthPluginDownloadInterface service = mService;
		if (service == null) {
			throw new ShealthSensorServiceNotBoundException("ShealthSensorPluginmanagerService is not bounded.");
		}
		
		return service.isPluginAvailable(uuid, deviceType, modelNumber);
	}
    
	/**
	 * Starts downloading the plugin for a device with the given uuid asynchronously. The download status will 
	 * be reported through the specified callback listener.
	 * 
	 * @param  uuid                 uuid of the plugin
	 * @param  modelNumber          Model name 
	 * @param  deviceType           Type of the plugin, 0 (profile) or 1 (protocol)
	 * @param  listener             A listener to register callbacks
	 * 
	 * @throws RemoteException
	 * @throws ShealthSensorServiceNotBoundException
	 * @throws IllegalArgumentException
	 */
	
	public void startDownload(String uuid, String modelNumber, int deviceType, PluginDownloadListener listener)
		throws RemoteException, ShealthSensorServiceNotBoundException, IllegalArgumentException {
		
		/*
		 * put check on device type parameter
		 */
		if (deviceType >= 2 || deviceType < 0) {
			// Only 0 (PLUGIN_TYPE_PROFILE) and 1 (PLUGIN_TYPE_PROTOCOL) are accepted.
			throw new IllegalArgumentException(" plugin type is not supported");
		}
		
		_ShealthPluginDownloadInterface service = mService;
		if (service == null) {
			throw new ShealthSensorServiceNotBoundException("ShealthSensorPluginmanagerService is not bounded.");
		}
		// The thread from an earlier download is stopped first. Quitting its looper drops any
		// callbacks still queued on it.
		if (mCallBackHandler != null && mCallBackHandler.getLooper() != null ) {
			Log.d(TAG, "mCallBack Handler Not NULL ToString is " +  mCallBackHandler.toString());
			mCallBackHandler.getLooper().quit();
		}
		// Listener callbacks run one by one on this thread, in the order they are posted, instead
		// of on the binder threads that receive them.
		HandlerThread handlerthread = new HandlerThread("startDownloadWorker");
		handlerthread.start();
		mCallBackHandler = new Handler(handlerthread.getLooper());
		Log.d(TAG, "mCallBack Handler Created in startDownload" + mCallBackHandler.toString());
		// The service gets this stub, which forwards events to the caller's listener. A null
		// listener is allowed, and its calls are skipped.
		WrapperDownloadListener wrapperlistener = new WrapperDownloadListener(listener);
		service.startDownload(uuid, modelNumber, deviceType, wrapperlistener);
	}
	
	/**
	 * Events arrive on binder threads and are posted to mCallBackHandler. When no handler exists,
	 * an event is only logged and then dropped.
	 */
	private class WrapperDownloadListener extends _ShealthPluginDownloadListener.Stub {
		
		private PluginDownloadListener mActualListener;
		private final Handler mHandler = mCallBackHandler;
		
		WrapperDownloadListener(PluginDownloadListener listener) {
			mActualListener = listener;
		}
		
		@Override
		public void onProgress(String pluginId, int percent) throws RemoteException {
	    	// The handler is null after onStopped has run, so late progress events are only
	    	// logged.
	    	Handler handler = mCallBackHandler;
	    	if (handler != null ) {
	    		onProgressCallBack progressCallBack = new onProgressCallBack(pluginId, percent);
	            handler.post(progressCallBack);
	    	} else {
	    		Log.e(TAG, "Download started onProgress  "+ Binder.getCallingPid());
	    	}
		}
		
		@Override
		public void onStarted(String pluginId) throws RemoteException {
			Handler handler = mCallBackHandler;
			if (handler != null ) {
				onStartedCallBack startCallBack = new onStartedCallBack(pluginId);
	            handler.post(startCallBack);
	    	} else {
	    		Log.d(TAG, "Download started onStarted "+ Binder.getCallingPid());
	    	}
		}
		
		@Override
		public void onStopped(String pluginId, int error) throws RemoteException {
			Handler handler = mCallBackHandler;
			if (handler != null ) {
				onStoppedCallback stoppedCallback = new onStoppedCallback(pluginId, error);
	            handler.post(stoppedCallback);
	    	} else {
	    		Log.e(TAG, "Download started onStopped "+ Binder.getCallingPid());
	    	}
		}
		
		/*
		 * Callback handler for onProgress 
		 */
		private class onProgressCallBack implements Runnable {
			/**
			 * The values are copied when the event arrives and delivered later on the callback
			 * thread.
			 */
			String pluginId = null;
	        int percent = 0;
	        public onProgressCallBack(String id, int percent) {
	        	this.pluginId = id;
	        	this.percent = percent;
	        }
	        @Override
	        public void run() {
	        	if (mActualListener != null) {
					mActualListener.onProgress(pluginId, percent);
	        	}
	      	}
	    }
		
		/*
		 * Callback handler for onStarted
		 */
		private class onStartedCallBack implements Runnable {
			String pluginId = null;
	        public onStartedCallBack(String id) {
	        	this.pluginId = id;
	   	    }
	        @Override
	        public void run() {
	        	if (mActualListener != null) {
					mActualListener.onStarted(pluginId);
	        	}
	        }
	    }
		
		/*
		 * Callback handler for onStopped
		 */
		private class onStoppedCallback implements Runnable {
			String pluginId = null;
	        int error = 0;
	        public onStoppedCallback(String id, int status) {
	        	this.pluginId = id;
	        	this.error = status;
	   	    }
	        @Override
	        public void run() {
	        	// The listener is called before the looper is quit, so the stop event itself is
	        	// always delivered.
	        	if (mActualListener != null) {
					mActualListener.onStopped(pluginId, error);
	        	}
	        	//destroy handler
	        	Log.d(TAG, "Destroying CallbackHandler " + mHandler.toString() + " " + Binder.getCallingPid());
	        	// The stop event ends the callback thread. The next startDownload creates a new
	        	// one.
	        	mHandler.getLooper().quit();
	        	if (mCallBackHandler == mHandler) {
	        		mCallBackHandler = null;
	        	}
	      	}
	    }
	}
	
	/**
	 * Stops downloading the plugin if it currently downloading and notifies the caller 
	 * through listener interface.
	 * 
	 * @param  uuid                 uuid of the plugin
	 * @param  deviceType           Type of the device model
	 * 
	 * @throws RemoteException
	 * @throws ShealthSensorServiceNotBoundException
	 */
	public void stopDownload(String uuid, int deviceType) 
			throws RemoteException, ShealthSensorServiceNotBoundException {
		_ShealthPluginDownloadInterface service = mService;
		if (service == null) {
			throw new ShealthSensorServiceNotBoundException("ShealthSensorPluginmanagerService is not bounded.");
		}
		// The outcome is reported through the download listener's onStopped, not returned.
		service.stopDownload(uuid, deviceType);
	}
}
