package com.ixmevel.callevel.sync;

import android.content.Context;

import com.ixmevel.callevel.model.Trip;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class for scheduling and running all activity related data synchronization
 * tasks. Uses a single thread to ensure that only one task is being processed
 * at at time.
 * 
 * Must be closed by calling unregisterContext() when no longer needed.
 * 
 */

public class ActivitySynchronizer {

	/**
	 * Each getInstance call adds one entry, even for a context already listed, and remove() drops
	 * one entry, so a context registered twice must be unregistered twice before the executor
	 * shuts down.
	 */
	private final List<Context> registeredContexts;
	private final ExecutorService executor;
	private static ActivitySynchronizer instance = null;

	private ActivitySynchronizer() {

		registeredContexts = new ArrayList<Context>();
		// A single worker thread means tasks run one after another in the order they were
		// submitted.
		executor = Executors.newSingleThreadExecutor();

	}

	/**
	 * Get the singleton instance, creating if necessary.
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized ActivitySynchronizer getInstance(Context context) {

		if (instance == null) {
			instance = new ActivitySynchronizer();
		}

		instance.registeredContexts.add(context);
		return instance;

	}

	/**
	 * Remove a context from the list, destroying the instance if no contexts
	 * remain.
	 * 
	 * @param context
	 */
	public void unregisterContext(Context context) {

		// Uses the same class lock as the static synchronized getInstance, so registering and
		// tearing down cannot interleave.
		synchronized (ActivitySynchronizer.class) {

			registeredContexts.remove(context);
			if (registeredContexts.isEmpty()) {
				// Tasks already queued still run; no new ones are accepted.
				executor.shutdown();

				// Next getInstance() will call a constructor
				instance = null;
			}
		}

	}

	/**
	 * Submits a PullSyncTask
	 * 
	 * @param listener
	 *            The OnPullSyncCompleteListener for the task
	 */
	public void pullSync(OnPullSyncCompleteListener listener, Context context) throws UnregisteredContextException {

		// Create a PullSyncTask and submit it
		PullSyncTask pullTask = new PullSyncTask(context, listener);
		submit(context, pullTask);

	}

	/**
	 * Submits a PushSyncTask
	 * 
	 * @param listener
	 *            The OnPushSyncCompleteListener for the task
	 */
	public void pushSync(OnPushSyncCompleteListener listener, Context context) throws UnregisteredContextException {

		// Create a PushSyncTask and submit it
		PushSyncTask pushTask = new PushSyncTask(context, listener);
		submit(context, pushTask);

	}
	
	/**
	 * Pushes a single activity, bypassing the regular push queue process.
	 * Results will be passed back to the listener.
	 * 
	 * @param trip
	 * @param listener
	 * @param context
	 * @throws UnregisteredContextException
	 */
	public void pushActivity(Trip trip, OnPushActivityCompleteListener listener, Context context) throws UnregisteredContextException {
		
		List<Trip> tripList = new ArrayList<Trip>();
		tripList.add(trip);
		PushActivityTask pushTask = new PushActivityTask(context, tripList, listener);
		submit(context, pushTask);
		
	}

	/**
	 * Adds the runnable into the task queue. Since the task queue is one
	 * thread, the task should run in the next available window. Nothing is
	 * submitted once the executor has been shut down.
	 * 
	 * @param context
	 */
	private void submit(Context context, Runnable task) {

		synchronized (ActivitySynchronizer.class) {

			// Only contexts currently in the list may submit; anything else gets an unchecked
			// exception.
			if (!registeredContexts.contains(context)) {
				throw new UnregisteredContextException(context);
			}

			// A task submitted after shutdown is dropped quietly and its listener is never called.
			if (!executor.isShutdown()) {
				executor.submit(task);
			}
		}

	}

}
