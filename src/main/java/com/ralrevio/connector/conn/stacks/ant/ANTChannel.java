/*
 * Wraps an ANT library AntChannel so callers get plain results instead of exceptions. Each remote
 * call is timed and logged. RemoteException and AntCommandFailedException become null, false,
 * ChannelState.INVALID or an enum result code, depending on the method. Channel state is read
 * through a channel status request. Acknowledged sends turn the library's failure reason into an
 * ANTSendAcknowledgedDataResult.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.os.RemoteException;

import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.channel.AntCommandFailureReason;
import com.dsi.ant.channel.BurstState;
import com.dsi.ant.channel.IAntAdapterEventHandler;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.ChannelState;
import com.dsi.ant.message.fromant.AntVersionMessage;
import com.dsi.ant.message.fromant.ChannelStatusMessage;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelManagerDevice.ANTSendAcknowledgedDataResult;

public class ANTChannel {

	private static final Logger L = new Logger("ANTChannel");

	/**
	 * Result of open: SUCCESS only when both setChannelId and open return without throwing.
	 * BACKGROUND_SCAN_IN_USE is kept apart from other command failures and is logged as a warning
	 * rather than an error.
	 */
	public static enum ANTChannelOpenResult {
		REMOTE_EXCEPTION,
		COMMAND_FAILED,
		BACKGROUND_SCAN_IN_USE,
		SUCCESS,
	}

	/**
	 * Combines the library's adapter and channel event handler interfaces, so one object can
	 * receive both kinds of event.
	 */
	public static interface Parent extends IAntAdapterEventHandler, IAntChannelEventHandler {

	}

	private final AntChannel mAntChannel;

	public ANTChannel(AntChannel antChannel) {
		mAntChannel = antChannel;
	}

	/**
	 * Returns null on either exception, so callers can tell a failed request from a real status.
	 * The time the blocking request took is logged at verbose level.
	 */
	private ChannelStatusMessage getChannelStatusMessage() {
		try {
			final long t0 = TimePeriod.upTimeMs();

			final ChannelStatusMessage msg = mAntChannel.requestChannelStatus();

			final long dt = TimePeriod.upTimeElapsedMs(t0);
			L.v("getChannelStatusMessage requestChannelStatus took", dt, "ms");

			return msg;
		} catch (RemoteException e) {
			L.e("getChannelStatusMessage RemoteException", e);
			e.printStackTrace();
			return null;
		} catch (AntCommandFailedException e) {
			L.e("getChannelStatusMessage AntCommandFailedException", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Null when the remote call throws RemoteException, the only exception caught here.
	 */
	public BurstState getBurstState() {
		try {
			final long t0 = TimePeriod.upTimeMs();
			final BurstState burstState = mAntChannel.getBurstState();
			L.v("getBurstState took", TimePeriod.upTimeElapsedMs(t0), "ms");

			return burstState;
		} catch (RemoteException e) {
			L.e("getBurstState RemoteException", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Never returns null. A failed status request and a message with no state both give
	 * ChannelState.INVALID, so callers such as isStateTracking can compare the result directly.
	 */
	public ChannelState getChannelState() {
		final ChannelStatusMessage msg = getChannelStatusMessage();
		if (msg == null) {
			L.e("getChannelState getChannelStatusMessage FAILED");
			return ChannelState.INVALID;
		} else {
			ChannelState state = msg.getChannelState();
			if (state == null) {
				L.e("getChannelState getChannelState FAILED");
				state = ChannelState.INVALID;
			}

			return state;
		}
	}

	/**
	 * Null when the version request fails, because requestAntVersion returns null on either
	 * exception.
	 */
	public String getVersionString() {
		final AntVersionMessage msg = requestAntVersion();
		return msg != null ? msg.getVersionString() : null;
	}

	public boolean isStateTracking() {
		return getChannelState() == ChannelState.TRACKING;
	}

	public ANTChannelOpenResult open(ChannelId channelId) {
		try {
			final long t0 = TimePeriod.upTimeMs();

			// The id is set before open; if setChannelId throws, open is never attempted and the
			// exception is mapped below.
			mAntChannel.setChannelId(channelId);
			mAntChannel.open();

			L.v("open took", TimePeriod.upTimeElapsedMs(t0), "ms");
			return ANTChannelOpenResult.SUCCESS;
		} catch (RemoteException e) {
			L.e("open RemoteException", e);
			e.printStackTrace();
			return ANTChannelOpenResult.REMOTE_EXCEPTION;
		} catch (AntCommandFailedException e) {

			final AntCommandFailureReason m = e.getFailureReason();
			// A failure that carries no reason is reported as a plain COMMAND_FAILED.
			if (m == null) {
				L.e("open failureReason null");
				return ANTChannelOpenResult.COMMAND_FAILED;
			} else {
				switch (m) {
				case BACKGROUND_SCAN_IN_USE:
					L.w("open", ANTChannelManager.toHrString(e));
					return ANTChannelOpenResult.BACKGROUND_SCAN_IN_USE;
				default:
					L.e("open", ANTChannelManager.toHrString(e));
					e.printStackTrace();
					return ANTChannelOpenResult.COMMAND_FAILED;
				}
			}
		}
	}

	public void release() {
		L.i("release");
		mAntChannel.release();
	}

	public AntVersionMessage requestAntVersion() {
		try {
			return mAntChannel.requestAntVersion();
		} catch (RemoteException e) {
			L.e("requestAntVersion RemoteException", e);
			e.printStackTrace();
			return null;
		} catch (AntCommandFailedException e) {
			L.e("requestAntVersion AntCommandFailedException", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns false only on RemoteException; the elapsed time is logged only when the call
	 * succeeds.
	 */
	public boolean setBroadcastData(final byte[] data) {
		try {
			final long t0 = TimePeriod.upTimeMs();

			mAntChannel.setBroadcastData(data);

			L.v("setBroadcastData took", TimePeriod.upTimeElapsedMs(t0), "ms");
			return true;
		} catch (RemoteException e) {
			L.e("setBroadcastData RemoteException", e);
			e.printStackTrace();
			return false;
		}
	}

	public ANTSendAcknowledgedDataResult startSendAcknowledgedData(final byte[] data) {
		try {
			final long t0 = TimePeriod.upTimeMs();

			mAntChannel.startSendAcknowledgedData(data);

			L.v("startSendAcknowledgedData took", TimePeriod.upTimeElapsedMs(t0), "ms");
			return ANTSendAcknowledgedDataResult.SUCCESS;
		} catch (RemoteException e) {
			// A RemoteException is reported as FAIL_NOT_CONNECTED, and unlike the other methods no
			// stack trace is printed.
			L.e("startSendAcknowledgedData RemoteException", e);
			return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
		} catch (AntCommandFailedException e) {
			L.e("startSendAcknowledgedData AntCommandFailedException", e);

			final AntCommandFailureReason m = e.getFailureReason();
			if (m == null) {
				return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
			} else {
				// Only TRANSFER_IN_PROGRESS maps to FAIL_BUSY, and only CANCELLED maps to
				// CANCELLED. Every other reason maps to FAIL_NOT_CONNECTED, including any reason
				// not listed here, which goes to default after Logger.assert_.
				switch (m) {
				case BACKGROUND_SCAN_IN_USE:
					return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case CHANNEL_RELEASING:
					return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case CHANNEL_RESPONSE:
					return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case TRANSFER_IN_PROGRESS:
					return ANTSendAcknowledgedDataResult.FAIL_BUSY;
				case CANCELLED:
					return ANTSendAcknowledgedDataResult.CANCELLED;
				case INVALID_REQUEST:
					return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case IO_ERROR:
					return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case TRANSFER_FAILED:
					return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case UNKNOWN:
					return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				default:
					Logger.assert_(m);
					return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				}
			}
		}
	}

}
