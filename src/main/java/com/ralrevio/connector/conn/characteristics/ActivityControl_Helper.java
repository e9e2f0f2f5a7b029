/*
 * Drives the activity-type and activity-calibration commands of a control-point characteristic.
 * Requests are written with executeWriteCommand, and the device's replies come back through
 * processPacket, which updates the shared MustLock state and posts results to listeners on
 * mCallbackHandler. X_COUNTING calibration reads and writes span two parts, so the in-flight
 * request is kept in ML between replies. Meanwhile mSendRecievePoller acts as a timeout that drops
 * the request if no reply follows. On connect, the type query is sent only when
 * Features.isEnabled(1) holds and the product type matches.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.capabilities.ActivityControl;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.txcp.TXCPR_GetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_GetActivityTypePacket;
import com.ralrevio.connector.packets.txcp.TXCPR_ResetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_SetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_SetActivityTypePacket;
import com.ralrevio.connector.util.Features;

import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityControl_Helper extends ControlPointHelper implements ActivityControl {

	private static final Logger L = new Logger("ActivityControl_Helper");

	private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.TICKRX_CONTROL_POINT;

	// //////////////////////////
	// Listeners Data + Logic
	// //////////////////////////

	private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

	// //////////////////////////
	// Fields
	// //////////////////////////

	private static class MustLock {
		/**
		 * Last activity type reported by the device; both get and set replies update it.
		 */
		ActivityType activityType;

		/**
		 * The current activity calibraton request when performing a run
		 * calibration we only send a single packet, but when performing an
		 * x-count calibration we first send TXCPR_GetActivityCalibrationReq
		 * Part0 then when prompted, send TXCPR_GetActivityCalibrationReq Part1
		 */
		ActivityType requesting;

		/**
		 * Data from part 0 of an X_COUNTING calibration read, held until part 1 arrives so the two
		 * can be decoded together; it is cleared together with requesting.
		 */
		byte[] requestingPart0;

		/**
		 * The current activity calibraton send when performing a run
		 * calibration we only send a single packet, but when performing an
		 * x-count calibration we first send TXCPR_SetActivityCalibrationReq
		 * Part0 then when prompted, send TXCPR_SetActivityCalibrationReq Part1
		 */
		CalibrationData sending;
	}

	/**
	 * Guards every MustLock field; both processPacket and the timeout poller lock it before
	 * touching the in-flight state.
	 */
	private final MustLock ML = new MustLock();

	// /////////////////////////////////////////////////////////////////////////
	// Times out any outstanding send/receive
	// /////////////////////////////////////////////////////////////////////////

	private final RunPoller mSendRecievePoller = RunPoller.main(1000, "ActivityControl_Helper",
			new Runnable() {
				@Override
				public void run() {
					// Once the poll count exceeds 20, the pending exchange is abandoned. Only one
					// pending field is cleared, with sending checked first, and no listener is
					// told of the timeout.
					if (mSendRecievePoller.getPollCountSec() > 20) {
						synchronized (ML) {
							if (ML.sending != null) {
								ML.sending = null;
							} else if (ML.requesting != null) {
								ML.requesting = null;
								ML.requestingPart0 = null;
							} else {
								L.e("Unexpected timeout");
							}
							// Stopping here ends the timeout for this exchange, so the poller does
							// not clear state again unless it is restarted.
							mSendRecievePoller.stop();
						}
					}
				}
			});

	// /////////////////////////////////////////////////////////////////////////
	// Constructor Clear Listeners
	// /////////////////////////////////////////////////////////////////////////

	public ActivityControl_Helper(Observer observer) {
		super(observer, CHAR_TYPE);
	}

	@Override // CharacteristicHelper
	protected void clearListeners() {
		mListeners.clear();
	}

	@Override // CharacteristicHelper
	protected void onDeviceConnected() {
		super.onDeviceConnected();

		// Capability registration and the initial type query happen only when this flag is on and
		// the connected product is the one type handled here; in every other case the helper only
		// logs.
		if (Features.isEnabled(1)) {
			final ProductType productType = getObserver().getProductType();

			if (productType == ProductType.WAHOO_TICKR_X) {
				registerCapability(Capability.CapabilityType.ActivityControl);

				sendGetActivityType();
			} else {
				L.e("onDeviceConnected not a tickrx");
			}
		} else {
			L.i("onDeviceConnected feature not enabled");
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// ActivityControl Impl
	// /////////////////////////////////////////////////////////////////////////

	private void checkSetPreSdk18Notifs() {
	}

	private void notifyGetActivityCalibration(final boolean success, final ActivityType activityType, final CalibrationData calibrationData) {
		L.ie(success, "notifyGetActivityCalibration", success, calibrationData);
		// With no listeners nothing is posted; otherwise the loop runs later on mCallbackHandler,
		// so it sees the listener set as it is when the runnable executes, not when this method is
		// called.
		if (mListeners.isEmpty())
			return;
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : mListeners) {
					listener.onGetActivityCalibration(success, activityType, calibrationData);
				}
			}
		});
	}

	private void notifyGetActivityType(final boolean success, final ActivityType activityType) {
		L.ie(success, "notifyGetActivityType", success, activityType);
		if (mListeners.isEmpty())
			return;
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : mListeners) {
					listener.onGetActivityType(success, activityType);
				}
			}
		});
	}

	private void notifyResetActivityCalibration(final boolean sucess, final ActivityType activityType) {
		L.i("notifyResetActivityCalibration", sucess, activityType);
		if (mListeners.isEmpty())
			return;
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : mListeners) {
					listener.onResetActivityCalibration(sucess, activityType);
				}
			}
		});
	}

	private void notifySetActivityCalibration(final boolean sucess, final ActivityType activityType) {
		L.i("notifySetActivityCalibration", sucess, activityType);
		if (mListeners.isEmpty())
			return;
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : mListeners) {
					listener.onSetActivityCalibration(sucess, activityType);
				}
			}
		});
	}

	private void notifySetActivityType(final boolean success, final ActivityType requestedActivityType, final ActivityType currentActivityType) {
		L.ie(success, "notifySetActivityType", success, requestedActivityType, currentActivityType);
		if (mListeners.isEmpty())
			return;
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : mListeners) {
					listener.onSetActivityType(success, requestedActivityType, currentActivityType);
				}
			}
		});
	}

	// /////////////////////////////////////////////////////////////////////////
	// Packet handling
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void processPacket(Packet pkt) {
		// Each case casts pkt to the class matching its type; packet types not listed fall through
		// the switch and are ignored.
		switch (pkt.getType()) {
			case TXCPR_GetActivityTypePacket: {
				synchronized (ML) {
					TXCPR_GetActivityTypePacket response = (TXCPR_GetActivityTypePacket) pkt;
					if (response.success()) {
						// On a failed reply the stored activityType is left unchanged and
						// listeners receive null.
						ML.activityType = response.getActivityType();
						notifyGetActivityType(true, ML.activityType);
						checkSetPreSdk18Notifs();
					} else {
						notifyGetActivityType(false, null);
					}
				}
			}
			break;

			case TXCPR_SetActivityTypePacket: {
				synchronized (ML) {
					TXCPR_SetActivityTypePacket response = (TXCPR_SetActivityTypePacket) pkt;
					final ActivityType requestedActivityType = response.getRequestedActivityType();
					// The device's actual type is stored whether or not the change succeeded, so
					// after a refused change listeners can compare the requested type with the one
					// still in effect.
					ML.activityType = response.getActualActivityType();
					notifySetActivityType(response.success(), requestedActivityType, ML.activityType);
					checkSetPreSdk18Notifs();
				}
			}
			break;

			case TXCPR_GetActivityCalibrationPacket: {
				synchronized (ML) {
					TXCPR_GetActivityCalibrationPacket response = (TXCPR_GetActivityCalibrationPacket) pkt;

					// Defaults to ending the exchange; only a successful write of the X_COUNTING
					// part 1 request keeps it open.
					boolean stopPoller = true;

					// A reply with no request in flight, such as one arriving after the timeout
					// cleared requesting, is only logged, and the state is still reset below.
					if (ML.requesting != null) {
						final ActivityType activityType = response.getActivityType();
						if (response.success()) {
							switch (activityType) {
								case RUNNING: {
									CalibrationDataRun calibData = CalibrationDataRun.fromData(response.getData());
									if (calibData != null) {
										L.i("processPacket run calib data ok", calibData);
										notifyGetActivityCalibration(true, activityType, calibData);
									} else {
										L.e("processPacket failed to decode run calib data", response);
										notifyGetActivityCalibration(false, activityType, null);
									}
									break;
								}
								case X_COUNTING: {
									int part = response.getPart();
									if (part == 0) {
										// For example, part 0's bytes are stored and the part 1
										// request is written. The later part 1 reply is then
										// decoded together with those bytes by
										// CalibrationDataXCount.fromData.
										ML.requestingPart0 = response.getData();
										if (executeWriteCommand(TXCPR_GetActivityCalibrationPacket.encodeReq(activityType, 1), Packet.Type.TXCPR_GetActivityCalibrationPacket).success()) {
											stopPoller = false;
											L.i("processPacket requesting xcount calib data part 1");
										} else {
											L.e("processPacket failed to request xcount calib data part 1");
											notifyGetActivityCalibration(false, activityType, null);
										}
									} else if (part == 1) {
										CalibrationDataXCount calibData = CalibrationDataXCount.fromData(ML.requestingPart0, response.getData());
										if (calibData != null) {
											L.i("processPacket xcount calib data ok", calibData);
											notifyGetActivityCalibration(true, activityType, calibData);
										} else {
											L.e("processPacket failed to decode xcount calib data", response);
											notifyGetActivityCalibration(false, activityType, null);
										}
									} else {
										L.e("processPacket unexpected XCount part", part);
										notifyGetActivityCalibration(false, activityType, null);
									}
									break;
								}
								default: {
									L.e("processPacket unexpected calib activity type", response);
									notifyGetActivityCalibration(false, activityType, null);
									break;
								}
							}
						} else {
							L.e("processPacket device responded error", response);
							notifyGetActivityCalibration(false, activityType, null);
						}
					} else {
						L.e("processPacket unexpected TXCPR_GetActivityCalibrationPacket");
					}

					// Either clears the request and stops the timeout, or restarts the timeout so
					// that the part 1 reply gets a fresh window.
					if (stopPoller) {
						ML.requesting = null;
						ML.requestingPart0 = null;
						mSendRecievePoller.stop();
					} else {
						mSendRecievePoller.restart();
					}
				}
			}
			break;

			case TXCPR_ResetActivityCalibrationPacket: {
				// Reset replies involve no in-flight state, so they are forwarded to listeners
				// without taking the lock.
				TXCPR_ResetActivityCalibrationPacket response = (TXCPR_ResetActivityCalibrationPacket) pkt;
				notifyResetActivityCalibration(response.success(), response.getActivityType());
			}
			break;

			case TXCPR_SetActivityCalibrationPacket: {
				synchronized (ML) {
					TXCPR_SetActivityCalibrationPacket response = (TXCPR_SetActivityCalibrationPacket) pkt;

					boolean stopPoller = true;

					if (ML.sending != null) {
						// A run calibration is a single packet, so its one reply completes the
						// exchange.
						if (ML.sending instanceof CalibrationDataRun) {
							notifySetActivityCalibration(response.success(), response.getActivityType());
						} else if (ML.sending instanceof CalibrationDataXCount) {
							// For x-count, a successful reply to part 0 triggers sending part 1
							// from the same calibration data. The exchange closes on any other
							// reply.
							if (response.getPart() == 0 && response.success()) {
								ActivityType activityType = ActivityType.X_COUNTING;
								// Part 1 is taken from the same CalibrationData through
								// getData(1); if that write fails, listeners get a failure and the
								// exchange ends.
								if (executeWriteCommand(TXCPR_SetActivityCalibrationPacket.encodeReq(activityType, 1, ML.sending.getData(1)),
										Packet.Type.TXCPR_SetActivityCalibrationPacket).success()) {
									stopPoller = false;
								} else {
									notifySetActivityCalibration(false, activityType);
								}
							} else {
								notifySetActivityCalibration(response.success(), ActivityType.X_COUNTING);
							}
						}
					} else {
						L.e("processPacket unexpected TXCPR_SetActivityCalibrationPacket");
					}

					// If sending is neither known subclass, no listener is notified, but the
					// pending state is still cleared here.
					if (stopPoller) {
						ML.sending = null;
						mSendRecievePoller.stop();
					} else {
						mSendRecievePoller.restart();
					}
				}
			}
			break;
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// Send Pkt Methods
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * Queries the device for the current activity type
	 *
	 * @return true if the message was sent otherwise false
	 */
	public boolean sendGetActivityType() {
		L.i("sendGetActivityType");
		// The return value only reports whether the write succeeded; the device's answer arrives
		// later through processPacket and reaches listeners through onGetActivityType.
		return executeWriteCommand(TXCPR_GetActivityTypePacket.encodeReq(), Packet.Type.TXCPR_GetActivityTypePacket).success();
	}
}
