/*
 * Adapts a custom ANT channel to the ANT+ plugin's common-PCC interface. Subclasses decode
 * device-specific pages, while common pages and channel events go to subscribed receivers.
 * requestAccess builds an ANTChannelManagerDevice whose callbacks arrive in an anonymous parent
 * object. That object sorts each data message by its payload category and either hands it to
 * onANTDataPageDeviceTypeSpecific or decodes it as battery, manufacturer or product information.
 * Acknowledged commands pass through an ANTAckCmdQueue, which sends through the current channel
 * manager and is confirmed or retried from the send-result callback. The channel manager and the
 * four receivers live in one MustLock object that is also their monitor.
 */
package com.ralrevio.connector.conn.profiles;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dsi.ant.message.fromant.DataMessage;
import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.stacks.ant.ANTAckCmdQueue;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelManagerDevice;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.pages.ANTDataPage;
import com.ralrevio.connector.pages.antplus.ANTPlusBatteryStatusPage;
import com.ralrevio.connector.pages.antplus.ANTPlusCommonPageType;
import com.ralrevio.connector.pages.antplus.ANTPlusManufacturersInformationPage;
import com.ralrevio.connector.pages.antplus.ANTPlusProductInformationPage;

import java.math.BigDecimal;
import java.util.EnumSet;

public abstract class ANTCustomPcc extends AntPlusCommonPcc {

	/**
	 * Supplies the Context and Handler the channel manager is built with, and receives packets
	 * that subclasses decode.
	 */
	public interface Parent {
		public Context getContext(); 
		
		public Handler getThread();
		
		public void onPacket(Packet p);
	}
	
	/**
	 * Every field here is read and written only while synchronized on the mustLock instance. A
	 * receiver left null means events of that kind are dropped.
	 */
	private class MustLock {
		/**
		 * Null until {@link #requestAccess()} called, null again after {@link #releaseAccess()} called.
		 */
		ANTChannelManagerDevice antChannelManager;
		
		IBatteryStatusReceiver batteryStatusReceiver;

		IManufacturerIdentificationReceiver manufacturerIdentificationReceiver;
		
		IProductInformationReceiver productInformationReceiver;
		
		IRssiReceiver rssiReceiver;
	}
	
	private Parent mParent;
	
	private ANTSensorConnectionParams mConnectionParams;
	
	private ANTChannelCfg mANTChannelCfg;
	
	/**
	 * Callbacks from the channel manager. They feed the ack queue, the device-state receiver and
	 * the subscribed receivers.
	 */
	private final ANTChannelManagerDevice.Parent mANTChannelManagerDeviceParent = new ANTChannelManagerDevice.Parent() {
		
		@Override
		public void onAntReceiveDataMessage(DataMessage dataMessage) {
			byte[] payload = dataMessage.getPayload();
			
			int dataPageType = ANTDataPage.ANTDataPageType.fromPayload(payload);
			// fromPayload yields a category. 0 goes to the subclass, 1 is a common page, 2 to 4
			// are only logged, and any other value is dropped without a log.
			switch (dataPageType) {
			case 0: // device type specific page
				onANTDataPageDeviceTypeSpecific(payload);
				break;
			case 1: // common data page, page number in the first byte
				// Masking turns the signed byte into 0..255, so a first byte of 0xFF looks up page
				// 255 rather than -1.
				ANTPlusCommonPageType commonDataPage = ANTPlusCommonPageType.fromPageNumber(payload[0] & 0xFF);
				onAntReceiveCommonDataMessage(commonDataPage, payload);
				break;
			case 2:
			case 3:
			case 4:
				L().v("<< ANTChannelManagerDevice onAntReceiveDataMessage (ignore)", dataPageType);
				break;
			default:
				break;
			}
		}

		@Override
		public void onSendAcknowledgedDataResult(boolean WasSuccessful) {
			L().ve(WasSuccessful, "<< ANTChannelManagerDevice onANTSendAcknowledgedDataResult", WasSuccessful);
			
			// Each send result is reported to the ack queue, as confirm on success or retry on
			// failure.
			if (WasSuccessful) {
				mANTAckCmdQueue.confirm();
			} else {
				// TODO - if command failed maybe we should check the device is still around
				mANTAckCmdQueue.retry();
			}
		}

		@Override
		public void onCanSendAcknowledgedData() {
			L().v("<< ANTChannelManagerDevice onCanSendAcknowledgedData");
			// The channel manager reports when it can take another acknowledged message, which
			// gives the queue its chance to send the next command.
			mANTAckCmdQueue.checkSendNextAckCmd();
		}

		@Override
		public void onDeviceStateChanged(DeviceState deviceState) {
			L().v("<< ANTChannelManagerDevice onDeviceStateChanged", deviceState);
			mDeviceStateChangeReceiver.onDeviceStateChange(deviceState);
		}

		@Override
		public void onRssiUpdate(int rssi) {
			synchronized (mustLock) {
				if (mustLock.rssiReceiver != null) {
					// RSSI updates carry no timestamp or event flags here, so 0 and an empty set
					// are passed.
					mustLock.rssiReceiver.onRssiData(0, EnumSet.noneOf(EventFlag.class), rssi);
				}
			}
		}
	};
	
	/**
	 * Shared by the channel callbacks, the ack queue and the public methods. Holding it keeps the
	 * channel manager from being replaced or released in the middle of a call.
	 */
	final MustLock mustLock = new MustLock();

	final ANTAckCmdQueue mANTAckCmdQueue = new ANTAckCmdQueue() {
		
		@Override
		protected ANTChannelManagerDevice.ANTSendAcknowledgedDataResult sendAckCmd(byte[] ackPayload) {
			// Returns FAIL_NOT_CONNECTED without sending when access was never requested or has
			// been released. Otherwise the channel manager's own result goes back to the queue.
			synchronized (mustLock) {
				if (mustLock.antChannelManager == null) {
					L().e("sendAckCmd no channel manager");
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				} else {
					return mustLock.antChannelManager.sendAcknowledgedData(ackPayload);
				}
			}
		}
	};
	
	/**
	 * Package-visible and not assigned in this class. onDeviceStateChanged forwards every state
	 * change to it.
	 */
	AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiver;

	/**
	 * With this constructor mParent stays null, so getContext and getThread cannot be used.
	 */
	protected ANTCustomPcc() {
	}

	protected ANTCustomPcc(Parent parent) {
		mParent = parent;
	}
	
    protected Parent getParent() {
		return mParent;
	}

    protected abstract Logger L();
    
    protected Context getContext() {
		return getParent().getContext();
	}
    
    protected Handler getThread() {
    	return getParent().getThread();
    }
    
    /**
     * The plugin-service hooks are stubbed, because this class gets its data from
     * ANTChannelManagerDevice callbacks rather than from plugin messages.
     */
    @Override
	protected int getRequiredServiceVersionForBind() {
		return 0;
	}

	@Override
	protected Intent getServiceBindIntent() {
		return null;
	}
	
	@Override
	protected void handlePluginEvent(Message msg) {}

	@Override
	public DeviceState getCurrentDeviceState() {
		synchronized (mustLock) {
			ANTChannelManagerDevice antChannelManager = mustLock.antChannelManager;
			// Before requestAccess or after releaseAccess there is no channel manager, and the
			// state is reported as SEARCHING.
			return antChannelManager != null ? antChannelManager.getDeviceState() : DeviceState.SEARCHING;
		}
	}

	@Override
	public void releaseAccess() {
		synchronized (mustLock) {
			if (mustLock.antChannelManager != null) {
				L().v("releaseAccess");
				
				mustLock.antChannelManager.releaseAccess();
				// Clearing the field lets a later requestAccess build a fresh manager. Until then,
				// queueAckCmd, setBroadcastData and sendAckCmd refuse to work.
				mustLock.antChannelManager = null;
			} else {
				L().e("releaseAccess already released");
			}
		}
	}

	public void requestAccess() {
		L().i("requestAccess");
		
		synchronized (mustLock) {
			// A second call without releaseAccess only logs and keeps the existing manager.
			if (mustLock.antChannelManager != null) {
				L().e("requestAccess already requested - forgot to call releaseAccess");
				return;
			}
			
			String name = mConnectionParams.getName();
			
			// The new manager runs its callbacks with the parent's Handler. It is created and
			// started under the lock, so other callers wait until requestAccess on it has
			// returned.
			mustLock.antChannelManager = new ANTChannelManagerDevice(getContext(), 
					mANTChannelCfg, mANTChannelManagerDeviceParent, name, getThread());
			mustLock.antChannelManager.requestAccess();
		}
	}

	/**
	 * Returns false without queueing when there is no channel manager. clientKey is the handle
	 * isAckCmdQueued later looks up.
	 */
	public boolean queueAckCmd(Object clientKey, byte[] payload) {
		
		synchronized (mustLock) {
			if (mustLock.antChannelManager == null) {
				L().e("queueAckCmd no channel manager");
				return false;
			}
		}

		mANTAckCmdQueue.queue(clientKey, payload);

		return true;
	}

	public boolean isAckCmdQueued(Object clientKey) {
		return mANTAckCmdQueue.isQueued(clientKey);
	}

	/**
	 * Set the broadcast data.
	 */
	protected void setBroadcastData(byte[] payload) {
		synchronized (mustLock) {
			// Without a channel manager, the data is logged as an error and discarded.
			if (mustLock.antChannelManager == null) {
				L().e("setBroadcast no channel manager");
				return;
			}
			
			L().v("setBroadcast", ToString.obj(payload));
			
			mustLock.antChannelManager.setBroadcastData(payload);
		}
	}

	/**
	 * Receives the raw payload of every category-0 page.
	 */
	protected abstract void onANTDataPageDeviceTypeSpecific(byte[] payload);

	/**
	 * Decodes only battery status, manufacturer and product information pages, and only when a
	 * receiver for that kind is subscribed. Other common pages are logged and dropped.
	 */
	final void onAntReceiveCommonDataMessage(ANTPlusCommonPageType commonDataPage, byte[] commonDataPageData) {
		L().v("onAntReceiveCommonDataMessage", commonDataPage);
		
		switch (commonDataPage) {
		case BATTERY_STATUS: {
			synchronized (mustLock) {
				if (mustLock.batteryStatusReceiver != null) {
					// The page is decoded and the receiver is called while mustLock is held, so
					// the receiver runs under this object's lock.
					ANTPlusBatteryStatusPage batteryStatus = new ANTPlusBatteryStatusPage(commonDataPageData);
					
					// No timestamp or event flags are derived from the page, so 0 and an empty set
					// are passed, as in the other two cases.
					long timestamp = 0L;
					EnumSet<EventFlag> eventFlags = EnumSet.noneOf(EventFlag.class);
					long cumulativeOperatingTimeSeconds = batteryStatus.getCumulativeOperatingTimeSeconds();
					BigDecimal batteryVoltageVolts = BigDecimal.valueOf(batteryStatus.getBatteryVoltage());
					BatteryStatus stat = batteryStatus.getBatteryStatus();
					int cumulativeOperatingTimeResolutionSeconds = batteryStatus.getCumulativeOperatingTimeResolutionSeconds();
					int numberOfBatteries = batteryStatus.getNumberOfBatteries();
					int batteryIdentifier = batteryStatus.getIdentifier();
					
					mustLock.batteryStatusReceiver.onNewBatteryStatus(timestamp, eventFlags, 
							cumulativeOperatingTimeSeconds, batteryVoltageVolts, 
							stat, cumulativeOperatingTimeResolutionSeconds, 
							numberOfBatteries, batteryIdentifier);
				}
			}
			break;
		}
		case MANUFACTURERS_INFORMATION: {
			synchronized (mustLock) {
				if (mustLock.manufacturerIdentificationReceiver != null) {
					ANTPlusManufacturersInformationPage manufacturerInfo = new ANTPlusManufacturersInformationPage(commonDataPageData);

					long timestamp = 0L;
					EnumSet<EventFlag> eventFlags = EnumSet.noneOf(EventFlag.class);
					int hardwareRevision = manufacturerInfo.getHardwareRevision();
					int manufacturerId = manufacturerInfo.getManufacturerId();
					int modelNumber = manufacturerInfo.getModelNumber();

					mustLock.manufacturerIdentificationReceiver.onNewManufacturerIdentification(
							timestamp, eventFlags, hardwareRevision, manufacturerId, modelNumber);
				}
			}
			break;
		}
		case PRODUCT_INFORMATION: {
			synchronized (mustLock) {
				if (mustLock.productInformationReceiver != null) {
					ANTPlusProductInformationPage productInfo = new ANTPlusProductInformationPage(commonDataPageData);
					
					long timestamp = 0L;
					EnumSet<EventFlag> eventFlags = EnumSet.noneOf(EventFlag.class);
					int softwareRevisionMain = productInfo.getSoftwareRevisionMain();
					int softwareRevisionSupplemental = productInfo.getSoftwareRevisionSupplemental();
					long serialNumber = productInfo.getSerialNumber();
					
					mustLock.productInformationReceiver.onNewProductInformation(
							timestamp, eventFlags, softwareRevisionMain, softwareRevisionSupplemental, serialNumber);
				}
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Each subscribe method replaces the previous receiver of its kind. Passing null stops
	 * delivery, since every delivery checks for null. This one always reports success.
	 */
	@Override
	public final boolean subscribeRssiEvent(IRssiReceiver rssiReceiver) {
		synchronized (mustLock) {
			mustLock.rssiReceiver = rssiReceiver;
		}
		return true;
	}

	@Override
	public final void subscribeBatteryStatusEvent(final IBatteryStatusReceiver batteryStatusReceiver) {
		synchronized (mustLock) {
			mustLock.batteryStatusReceiver = batteryStatusReceiver;
		}
	}

	@Override
	public final void subscribeManufacturerIdentificationEvent(final IManufacturerIdentificationReceiver manufacturerIdentificationReceiver) {
		synchronized (mustLock) {
			mustLock.manufacturerIdentificationReceiver = manufacturerIdentificationReceiver;
		}
	}

	@Override
	public final void subscribeProductInformationEvent(final IProductInformationReceiver productInformationReceiver) {
		synchronized (mustLock) {
			mustLock.productInformationReceiver = productInformationReceiver;
		}
	}
}
