/*
 * Listens for the ANT channel-provider state broadcast and stores the last number of available
 * channels it reported. Each broadcast is then passed to subclass hooks. notifyChannelCount sends
 * the same action with the count extra but without the new-channels flag, so onReceive reads that
 * flag as false.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;
import android.content.Intent;

import com.ralrevio.common.intents.GlobalIntentListener;

public class ANTChannelIntentListener extends GlobalIntentListener {

	private static class MustLock {
		/**
		 * Written under the ML lock on every matching broadcast; a broadcast with no count extra
		 * stores 0.
		 */
		int numChannelsAvailable = 0;
	}

	private final MustLock ML = new MustLock();

	static void notifyChannelCount(Context context, int numChannels) {
		final Intent intent = new Intent("com.dsi.ant.intent.action.CHANNEL_PROVIDER_STATE_CHANGED");
		intent.putExtra("com.dsi.ant.intent.extra.CHANNEL_PROVIDER_NUM_CHANNELS_AVAILABLE", numChannels);
		GlobalIntentListener.sendGlobalBroadcast(context, intent);
	}

	public void start(Context context) {
		start(context, "com.dsi.ant.intent.action.CHANNEL_PROVIDER_STATE_CHANGED");
	}

	protected void onNewChannelsAvailable(int numChannels) {
	}

	@Override
	protected void onReceive(String action, Intent intent) {
		if (action.equals("com.dsi.ant.intent.action.CHANNEL_PROVIDER_STATE_CHANGED")) {
			final boolean newChannelsAvailable = intent.getBooleanExtra("com.dsi.ant.intent.extra.CHANNEL_PROVIDER_NEW_CHANNELS_AVAILABLE", false);
			final int numChannels = intent.getIntExtra("com.dsi.ant.intent.extra.CHANNEL_PROVIDER_NUM_CHANNELS_AVAILABLE", 0);
			synchronized (ML) {
				ML.numChannelsAvailable = numChannels;
			}
			// onStateChange runs for every matching broadcast, and onNewChannelsAvailable runs
			// after it only when the flag is set; both are empty here.
			onStateChange(newChannelsAvailable, numChannels);
			if (newChannelsAvailable) {
				onNewChannelsAvailable(numChannels);
			}
		}
	}

	protected void onStateChange(boolean newChannelsAvailable, int numChannels) {
	}

}
