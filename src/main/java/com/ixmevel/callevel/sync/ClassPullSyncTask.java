package com.ixmevel.callevel.sync;

import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.web.GetScheduledClassIds;
import com.ixmevel.callevel.web.GetScheduledClasses;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Task which does the heavy lifting for syncing scheduled classes with the web service.
 * 
 * Requests a list of scheduled class IDs with their sync timestamps from the server.
 * For each of the scheduled classes that have been modified, fetches the associated
 * scheduled class.
 */
class ClassPullSyncTask implements Callable<WebServiceResult> {
	
	private static final String TAG = "ClassPullSyncTask";
	
    private final Context context;
    private final OnClassPullSyncCompleteListener syncCompleteListener;
    
    
    /**
     * Utility function to check if this task has been interrupted.
     * Throws an exception if interrupted.
     * @throws InterruptedException
     */
    public static void checkCancel() throws InterruptedException {
        
        // Thread.interrupted() clears the flag while reading it. Future.cancel(true) sets the
        // flag, but it is only checked between steps, so a cancel during a post takes effect after
        // the post returns.
        if (Thread.interrupted()) {
            throw new InterruptedException("ClassPullSyncTask was cancelled.");
        }
        
    }
    
    
    ClassPullSyncTask(Context context, OnClassPullSyncCompleteListener syncCompleteListener) {
        
        this.context = context;
        this.syncCompleteListener = syncCompleteListener;
        
    }
    
    
    /**
     * The listener is called exactly once on every path. On cancel it gets UnknownError, while the
     * returned value is CancelledTask.
     */
    @Override
    public WebServiceResult call() {
        
        Log.d(TAG, "Running Class Pull Sync");
        
        WebServiceResult finalWebServiceResult = WebServiceResult.UnknownError;
        
        try {
            
            WebClient webClient = new WebClient(context);
            
            GetScheduledClassIds getScheduledClassIds = new GetScheduledClassIds(context);
            webClient.post(getScheduledClassIds);
            checkCancel();
            
            WebServiceResult webServiceResult = getScheduledClassIds.getWebServiceResult();
            boolean isDeserializationError = getScheduledClassIds.isDeserializationError();
            
            DatabaseManager db = DatabaseManager.openDatabase(context);
            
            // If the id request fails, its own result is passed on unchanged, unless it was a
            // deserialization error.
            if (WebServiceResult.Success == webServiceResult) {
                //Compare the web sync timestamp to the local sync timestamp
                //If the local timestamp is null or the web timestamp is after it
                //then we need to sync the class for the id, otherwise we can skip
                
                Map<Long, Date> syncTimestamps = getScheduledClassIds.getScheduledClassIdSyncTimestampMap();
                List<Long> scheduledClassIdsNeeded = new ArrayList<Long>();
                for (Long scheduledClassId : syncTimestamps.keySet()) {
                	
                	Date localSyncTimestamp = db.getSyncTimestampLocalForScheduledClassId(scheduledClassId);
                	Date syncTimestamp = syncTimestamps.get(scheduledClassId);
                	
                	// A null local timestamp means the class was never synced. Equal times are
                	// skipped: web 10:05 against local 10:00 is fetched, 10:00 against 10:00 is
                	// not.
                	if (localSyncTimestamp == null || syncTimestamp.after(localSyncTimestamp)) {
                		scheduledClassIdsNeeded.add(scheduledClassId);
                	}
                }
                
                // The second request is sent only when at least one class is stale. Otherwise the
                // id request's result and error flag stand.
                if (!scheduledClassIdsNeeded.isEmpty()) {
	                checkCancel();
	                GetScheduledClasses getScheduledClasses = new GetScheduledClasses(context, scheduledClassIdsNeeded);
	                webClient.post(getScheduledClasses);
	                webServiceResult = getScheduledClasses.getWebServiceResult();
	                isDeserializationError = getScheduledClasses.isDeserializationError();
                }
                                
            }
            
            // The flag comes from whichever request ran last.
            if (!isDeserializationError) {

                syncCompleteListener.classPullSyncCompleted(webServiceResult);
            
                finalWebServiceResult = webServiceResult;
                
            } else {
                
                syncCompleteListener.classPullSyncCompleted(WebServiceResult.UnknownError);
                
                finalWebServiceResult = WebServiceResult.UnknownError;
                
            }
            
        } catch (InterruptedException e) {

            syncCompleteListener.classPullSyncCompleted(WebServiceResult.UnknownError);
            
            finalWebServiceResult = WebServiceResult.CancelledTask;
            
        } catch (Exception e) {
            
            Log.e(TAG, "Caught exception", e);
            
            syncCompleteListener.classPullSyncCompleted(WebServiceResult.UnknownError);
            
            finalWebServiceResult = WebServiceResult.UnknownError;
            
        }
        
        return finalWebServiceResult;
        
    }

}
