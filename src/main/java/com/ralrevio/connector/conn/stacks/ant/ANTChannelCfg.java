/*
 * Immutable bundle of the settings used to configure an ANT channel. The constructor is private,
 * so instances come only from the static factories. Both factories build background
 * BIDIRECTIONAL_SLAVE discovery configurations with ChannelId(0, 0, 0), frequency 57 and no
 * low-priority search timeout, and the caller chooses the proximity. They differ only in network
 * type and message period.
 */
package com.ralrevio.connector.conn.stacks.ant;

import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.ChannelType;
import com.dsi.ant.message.LowPrioritySearchTimeout;

public class ANTChannelCfg {

	private final ANTNetworkType mANTNetworkType;
	private final int mFrequency;
	private final ChannelId mChannelId;
	private final int mMessagePeriod;
	private final ChannelType mChannelType;
	private final int mProximity;
	private final boolean mIsBackground;
	/**
	 * Null in both factory configurations, so toString prints null for it.
	 */
	private final LowPrioritySearchTimeout mLowPrioritySearchTimeout;

	private ANTChannelCfg(ANTNetworkType antNetworkType, 
			int frequency, 
			ChannelId channelId, 
			int messagePeriod,
			ChannelType channelType, 
			int proximity, 
			boolean isBackground, 
			LowPrioritySearchTimeout lowPrioritySearchTimeout) {
		mANTNetworkType = antNetworkType;
		mFrequency = frequency;
		mChannelId = channelId;
		mMessagePeriod = messagePeriod;
		mChannelType = channelType;
		mProximity = proximity;
		mIsBackground = isBackground;
		mLowPrioritySearchTimeout = lowPrioritySearchTimeout;
	}

	public ANTNetworkType getANTNetworkType() {
		return mANTNetworkType;
	}

	public ChannelId getChannelId() {
		return mChannelId;
	}

	public ChannelType getChannelType() {
		return mChannelType;
	}

	public int getFrequency() {
		return mFrequency;
	}
	
	public LowPrioritySearchTimeout getLowPrioritySearchTimeout() {
		return mLowPrioritySearchTimeout;
	}

	public int getMessagePeriod() {
		return mMessagePeriod;
	}

	public int getProximity() {
		return mProximity;
	}

	public boolean isBackground() {
		return mIsBackground;
	}

	/**
	 * ANT_PLUS with message period 8192; createShimDiscovery differs only in using SHIMANO and
	 * 8198.
	 */
	public static ANTChannelCfg createAntPlusDiscovery(int proximity) {
		ChannelId channelId = new ChannelId(0, 0, 0);
		return new ANTChannelCfg(ANTNetworkType.ANT_PLUS, 57, channelId, 8192,
				ChannelType.BIDIRECTIONAL_SLAVE, proximity, true, null);
	}

	public static ANTChannelCfg createShimDiscovery(int proximity) {
		ChannelId channelId = new ChannelId(0, 0, 0);
		return new ANTChannelCfg(ANTNetworkType.SHIMANO, 57, channelId, 8198,
				ChannelType.BIDIRECTIONAL_SLAVE, proximity, true, null);
	}

	/**
	 * Builds a single space-separated line for logs. The unlabelled entries are the network type,
	 * the channel type and the search timeout.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("ANTChannelCfg [");
		sb.append(mANTNetworkType);
		sb.append(" f=").append(mFrequency);
		sb.append(" ch=").append(mChannelId);
		sb.append(" per=").append(mMessagePeriod);
		sb.append(" ").append(mChannelType);
		sb.append(" prox=").append(mProximity);
		sb.append(" bg=").append(mIsBackground);
		sb.append(" ").append(mLowPrioritySearchTimeout);
		sb.append("]");
		return sb.toString();
	}

}
