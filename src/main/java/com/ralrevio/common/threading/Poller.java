/*
 * Repeats onPoll at a fixed interval on a Handler's looper until stopped. The interval, the count
 * and the running flag sit in MustLock and are only read or changed while holding it. start queues
 * the first run, and each run counts itself and queues the next one before calling onPoll. stop
 * clears the flag and removes the queued run, so no further polls happen.
 */
package com.ralrevio.common.threading;

import android.os.Looper;

/**
 * An optional {@link Looper} can be provided to make the thread marshal-able, 
 * otherwise the current thread's Looper will be used.
 */
public abstract class Poller {
	
	private static class MustLock {
		int pollTimeMs;
		long pollCount = 0;
		boolean running = false;
	}
	
	private final MustLock ML = new MustLock();
	
	private final Handler mPollHandler;
	
    /**
     * Run a task in a given looper in periodic intervals.
     */
    public Poller(int pollTimeMs, Looper looper, String prefix) {
    	ML.pollTimeMs = pollTimeMs;
    	mPollHandler = new Handler(looper, prefix);
	}
    
    /**
     * Uses the Handler constructor with no looper, so this must be built on a thread that has one.
     */
    public Poller(int pollTimeMs, String prefix) {
    	ML.pollTimeMs = pollTimeMs;
    	mPollHandler = new Handler(prefix);
	}
    
    /**
     * The next run is queued before onPoll, so polls start pollTimeMs apart, and calling stop()
     * inside onPoll removes that queued run. onPoll is called outside the ML lock.
     */
    private final Runnable mPollRunnable = new Runnable() {

        public synchronized void run() {
        	boolean running;
        	
    		synchronized (ML) {
    			running = ML.running;
    			if (running) {
    				ML.pollCount++;
    				schedulePoll();
    			}
			}
    		
    		if (running) {
				onPoll();
			}
        }
    };

    /**
     * Removing pending runs first keeps at most one queued, so calling this twice does not double
     * the poll rate.
     */
    private void schedulePoll() {
    	synchronized (ML) {
        	mPollHandler.removeCallbacks(mPollRunnable);
    		mPollHandler.postDelayed(mPollRunnable, ML.pollTimeMs);
		}
    }
    
    public synchronized long getPollCount() {
    	synchronized (ML) {
    		return ML.pollCount;
		}
    }
    
    public synchronized long getPollCountMs() {
    	synchronized (ML) {
    		// For example, 5 polls at 200 ms gives 1000; the product is computed as a long.
    		return ML.pollCount * ML.pollTimeMs;
		}
    }
    
    public synchronized long getPollCountSec() {
    	// Integer division truncates, so 1999 ms reports 1.
    	return getPollCountMs() / 1000;
    }
    
    protected abstract void onPoll();
    
    public synchronized boolean isPolling() {
    	synchronized (ML) {
    		return ML.running;
		}
    }
    
    public synchronized void resetPollCount() {
    	synchronized (ML) {
    		ML.pollCount = 0;
		}
    }
    
    public synchronized void restart() {
    	restart(false);
    }
    
    public synchronized void restart(boolean doFirstPollImedeately) {
    	synchronized (ML) {
    		stop();
    		start(doFirstPollImedeately);
		}
    }
    
    public synchronized void setPollTimeMs(int pollTimeMs) {
    	synchronized (ML) {
    		ML.pollTimeMs = pollTimeMs;
    		// Restarting applies the new interval at once and resets the count; it also starts a
    		// poller that was stopped.
    		restart();
		}
    }

    /**
     * Start the poller.
     * @return true if started, false if already started
     */
    public synchronized boolean start() {
    	return start(false);
    }
    
    public synchronized boolean start(boolean doFirstPollImedeately) {
    	synchronized (ML) {
        	if (ML.running) {
        		return false;
        	}
        	
        	ML.running = true;
        	// Counting restarts at 0, and each run increments before onPoll, so the first onPoll
        	// sees a count of 1.
        	ML.pollCount = 0;
        	
        	if (doFirstPollImedeately) {
        		mPollHandler.post(mPollRunnable);
        	}
        	else {
            	schedulePoll();
        	}
        	return true;
		}
    }
    
    public synchronized boolean stop() {
    	synchronized (ML) {
        	boolean wasRunning = ML.running;
        	ML.running = false;
        	mPollHandler.removeCallbacks(mPollRunnable);
        	return wasRunning;
		}
    }
}
