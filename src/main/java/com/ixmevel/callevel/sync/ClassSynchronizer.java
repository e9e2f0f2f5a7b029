package com.ixmevel.callevel.sync;

import android.content.Context;
import com.ixmevel.callevel.core.network.WebServiceResult;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Class for scheduling and running all class related data synchronization
 * tasks. Uses a single thread to ensure that only one task is being processed
 * at at time.
 * 
 * Must be closed by calling unregisterContext() when no longer needed.
 * 
 */

public class ClassSynchronizer {

    /**
     * Duplicate registrations stay as separate entries, so each one needs its own
     * unregisterContext call.
     */
    private final List<Context> registeredContexts;
    private final ExecutorService executor;
    private static ClassSynchronizer instance = null;
    
    
    private ClassSynchronizer() {
        
        registeredContexts = new ArrayList<Context>();
        executor = Executors.newSingleThreadExecutor();
        
    }
    
    /**
     * Get the singleton instance, creating if necessary.
     * 
     * @param context
     * @return
     */
    public static synchronized ClassSynchronizer getInstance(Context context) {
        
        if (instance == null) {
            instance = new ClassSynchronizer();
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
        
        synchronized (ClassSynchronizer.class) {
            
            registeredContexts.remove(context);
            if (registeredContexts.isEmpty()) {
                // Tasks already queued still run, and their Futures can still be cancelled.
                executor.shutdown();
                
                // Next getInstance() will call a constructor
                instance = null;
            }
        }

    }

    /**
     * Submits a ClassPullSyncTask for sync
     * 
     * @param listener
     *            The OnClassPullSyncCompleteListener for the task
     */
    public Future<WebServiceResult> classPullSync(OnClassPullSyncCompleteListener listener, Context context)
            throws UnregisteredContextException, RejectedExecutionException {

        // Create a ClassPullSyncTask and submit it
        ClassPullSyncTask pullTask = new ClassPullSyncTask(context, listener);
        return submit(context, pullTask);

    }


    /**
     * Adds the task into the task queue. Since the task queue is one
     * thread, the task should run in the next available window. The task is
     * wrapped in a Future and returned. To cancel, call future.cancel();
     * To check if it finished, call future.isDone()
    
     * @param context
     */
    private Future<WebServiceResult> submit(Context context, Callable<WebServiceResult> task) 
        throws RejectedExecutionException {

        // Same class lock as getInstance. Shutdown only happens once the list is empty, so a
        // caller holding a stale instance fails the registration check before reaching the
        // executor.
        synchronized (ClassSynchronizer.class) {

        if (!registeredContexts.contains(context)) {
            throw new UnregisteredContextException(context);
        }

        // The returned Future is the only handle for cancelling the task or checking whether it is
        // done.
        return executor.submit(task);

        }

    }

}
