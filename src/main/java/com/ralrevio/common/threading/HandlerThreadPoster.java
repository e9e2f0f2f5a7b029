/*
 * Owns one background HandlerThread and its Handler, which start creates and stop tears down, and
 * forwards post calls to that Handler. The thread, the handler and the optional poller sit in
 * MustLock and are only touched while holding it, so posting from any thread sees a consistent
 * pair. Posting before start or after stop logs an error and returns false.
 */
package com.ralrevio.common.threading;

import android.os.HandlerThread;
import android.os.Process;

import com.ralrevio.common.log.Logger;

/**
 * Use this to execute Runnables on a background thread.
 */
public class HandlerThreadPoster {
	
	private static final Logger L = new Logger("HandlerThreadPoster");

	private static class MustLock {
		HandlerThread handlerThread;
		android.os.Handler handler;
		Poller poller;
	}
	
	private final MustLock ML = new MustLock();
	
	private final String mName;

	private final int mPriority;
	
    public HandlerThreadPoster(String name) {
    	mName = name;
    	mPriority = Process.THREAD_PRIORITY_BACKGROUND;
	}
    
    public android.os.Handler getHandler() {
    	synchronized (ML) {
    		return ML.handler;
		}
    }
    
    /**
     * Hook that receives the elapsed poll time in milliseconds; the base version does nothing.
     */
    protected void onPoll(long pollCountMs) {
    	/* sub-class should override */
    }

    public boolean post(Runnable runnable) {
    	synchronized (ML) {
    		if (ML.handler != null) {
				return ML.handler.post(runnable);
    		}
    		L.e("post no handler");
    		return false;
    	}
    }
    
    public boolean postDelayed(Runnable runnable, long delayMs) {
    	synchronized (ML) {
    		if (ML.handler != null) {
				return ML.handler.postDelayed(runnable, delayMs);
    		}
    		L.e("post no handler");
    		return false;
    	}
    }
    
    public HandlerThreadPoster start() {
    	synchronized (ML) {
    		if (ML.handlerThread == null) {
    			ML.handlerThread = new HandlerThread(mName, mPriority);
    			ML.handlerThread.start();
    			// getLooper waits until the new thread has its looper ready, so the handler is
    			// bound before start returns.
    			ML.handler = new android.os.Handler(ML.handlerThread.getLooper());
    		}
    		else {
    			L.w("start already started");
    		}
    	}
    	return this;
    }
    
    public void stop() {
    	synchronized (ML) {
    		// The poller is stopped before the thread quits.
    		stopPolling();
    		if (ML.handlerThread != null) {
				ML.handlerThread.quit();
				ML.handlerThread = null;
				ML.handler = null;
    		}
    		else {
    			L.w("stop already stopped");
    		}
    	}
    }
    
    public void stopPolling() {
    	synchronized (ML) {
    		if (ML.poller != null) {
				ML.poller.stop();
				ML.poller = null;
    		}
    		else {
    			L.d("stopPolling already stopped");
    		}
    	}
    }
    
}
