package com.ralrevio.common.threading;

import android.os.Looper;

/**
 * Poller that runs the given Runnable on each poll, on the given {@link Looper}.
 */
public class RunPoller extends Poller {
	
	private final Runnable runnable;
	
	public RunPoller(int pollTimeMs, Looper looper, String prefix, Runnable runnable) {
		super(pollTimeMs, looper, prefix);
		this.runnable = runnable;
	}
	
	/**
	 * Every poll runs runnable on the main thread, so long work there stalls the UI.
	 */
	public static RunPoller main(int pollTimeMs, String prefix, Runnable runnable) {
		return new RunPoller(pollTimeMs, Looper.getMainLooper(), prefix, runnable);
	}
	
	@Override
	protected final void onPoll() {
		runnable.run();
	}

}
