/*
 * Android Handler whose logger is tagged with a caller-given prefix; it logs at verbose level on
 * creation and before dispatching each message.
 */
package com.ralrevio.common.threading;

import android.os.Looper;
import android.os.Message;

import com.ralrevio.common.log.Logger;

public class Handler extends android.os.Handler {
    
    private final Logger L = new Logger("Handler");
    
    public Handler(Looper looper, String prefix) {
    	super(looper);
    	L.setPrefix(prefix);
    	L.v(this);
    }
    
    /**
     * Uses the Handler constructor with no looper, so it binds to the calling thread's looper.
     */
    public Handler(String prefix) {
    	L.setPrefix(prefix);
    	L.v(this);
    }
    
    /**
     * Factory for a handler bound to the main thread.
     */
    public static Handler main(String prefix) {
    	return new Handler(Looper.getMainLooper(), prefix);
    }
    
    @Override
	public void dispatchMessage(Message msg) {
    	L.v("dispatchMessage");
		super.dispatchMessage(msg);
	}
}
