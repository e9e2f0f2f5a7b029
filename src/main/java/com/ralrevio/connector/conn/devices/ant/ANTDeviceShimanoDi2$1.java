/*
 * Receives callbacks from the Shimano custom profile for an ANTDeviceShimanoDi2 and turns its data
 * pages into device output. Bike status pages only store the front and rear gear counts on the
 * device. Battery and speeds pages use those counts through device.createGearStatus to send a
 * BatteryPercentPacket and a GearSelectionPacket. Switch status pages become button events on
 * device.mButtonInputHelper. The stored counts stay at 0 until a bike status page with VALID
 * shifting status arrives.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.ralrevio.connector.capabilities.ButtonInput;
import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.conn.profiles.ANTCustomPccShim;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.batt.BatteryPercentPacket;
import com.ralrevio.connector.packets.shifting.GearSelectionPacket;
import com.ralrevio.connector.pages.shimano.ANTDataPageShim;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimBattSpeeds;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimBikeStatus;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimSwitchStatus;
import com.ralrevio.connector.pages.shimano.ShiftingFeatureStatus;
import com.ralrevio.connector.pages.shimano.ShimanoRemoteSwitch;

import java.util.HashMap;
import java.util.Map;

class ANTDeviceShimanoDi2__mANTCustomPccShim___Parent implements ANTCustomPccShim.Parent {
	
	/* package */ ANTDeviceShimanoDi2 device;
	
	@Override
	public Context getContext() {
		return device.getContext();
	}
	
	@Override
	public Handler getThread() {
		return device.getThread();
	}
	
	/**
	 * Raw packets are ignored, so only the typed pages below produce output.
	 */
	@Override
	public void onPacket(Packet packet) {
	}
	
	@Override
	public void onANTDataPageShim(ANTDataPageShim adp) {
		// Page types other than the three handled here are ignored without logging.
		switch (adp.getANTDataPageShimType()) {
		case BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS:
			onANTDataPageShimBattSpeeds((ANTDataPageShimBattSpeeds) adp);
			break;
		case BIKE_STATUS:
			onANTDataPageShimBikeStatus((ANTDataPageShimBikeStatus) adp);
			break;
		case SWITCH_STATUS:
			onANTDataPageShimSwitchStatus((ANTDataPageShimSwitchStatus) adp);
			break;
		default:
			break;
		}
	}
	
	private void onANTDataPageShimBattSpeeds(ANTDataPageShimBattSpeeds adp) {
		device.LOG.v("onANTDataPageShimBattSpeeds", adp);
		
		final int batteryLevelPercentage = adp.getBatteryLevelPercent();
		// The battery check stands alone. A value outside 0..100, such as 255, is logged and
		// skipped, while the gear data from the same page is still processed.
		if ((batteryLevelPercentage < 0) || (batteryLevelPercentage > 100)) {
			device.LOG.w("onANTDataPageShimBattSpeeds invalid batteryLevelPercent", batteryLevelPercentage);
		} else {
			device.processPacket(new BatteryPercentPacket(batteryLevelPercentage));
		}
		
		final GearSelection.GearStatus front = device.createGearStatus(adp, GearSelection.GearType.FRONT);
		final GearSelection.GearStatus rear = device.createGearStatus(adp, GearSelection.GearType.REAR);

		if ((front == null) && (rear == null)) {
			device.LOG.w("onANTDataPageShimBattSpeeds no front nor rear GearStatus");
			return;
		}
		
		device.processPacket(new GearSelectionPacket(front, rear));
	}	
	
	private void onANTDataPageShimBikeStatus(ANTDataPageShimBikeStatus adp) {
		device.LOG.v("onANTDataPageShimBikeStatus", adp);
		
		// Each side is updated only when its status is VALID, so an invalid front status keeps the
		// previous front count.
		if (adp.getFrontShiftingStatus() == ShiftingFeatureStatus.VALID) {
			device.numberOfGearsFront = adp.getMaxFrontSpeeds();
		} 
		if (adp.getRearShiftingStatus() == ShiftingFeatureStatus.VALID) {
			device.numberOfGearsRear = adp.getMaxRearSpeeds();
		}
	}
	
	/**
	 * Last sequence number seen for each remote switch. It is kept across pages, so a repeated
	 * page with the same sequence does not fire the same button event twice.
	 */
	private Map<ShimanoRemoteSwitch, Integer> sequences = new HashMap<ShimanoRemoteSwitch, Integer>();
	
	private void onANTDataPageShimSwitchStatus(ANTDataPageShimSwitchStatus adp) {
		device.LOG.v("onANTDataPageShimSwitchStatus", adp);
		
		// Every remote switch is checked on each page, so one page can produce events for several
		// switches.
		for (ShimanoRemoteSwitch shimanoRemoteSwitch : ShimanoRemoteSwitch.VALUES) {
			
			final ANTDataPageShimSwitchStatus.SwitchStatus switchStatus = adp.getSwitchStatus(shimanoRemoteSwitch);
		
			// Check sequence
			{
				final int sequence = switchStatus.getSequenceNumber();
				// put stores the new sequence and returns the old one, so the map is updated even
				// when the event below is skipped.
				final Integer prevSequence = sequences.put(shimanoRemoteSwitch, sequence);
				
				final ANTDataPageShimSwitchStatus.SwitchCommand switchCommand = switchStatus.getCommand();
				
				// Ignore a RELEASE for a switch whose press was never seen
				if ((prevSequence == null) && (switchCommand == ANTDataPageShimSwitchStatus.SwitchCommand.RELEASE)) {
					continue;
				}
				
				final ButtonInput.ButtonAction buttonAction = switchCommand.asButtonInputAction();
				
				// An event fires only for a command that maps to a button action and has a
				// first-seen or higher sequence. For example, with a stored 4, a new 5 fires and a
				// repeated 5 does not. A sequence lower than the stored one fires nothing but
				// still replaces it.
				if ((buttonAction != null) && ((prevSequence == null) || (sequence > prevSequence))) {
					final ButtonInput.ButtonPosition buttonPosition = shimanoRemoteSwitch.asButtonInputPosition();
					device.mButtonInputHelper.processButtonEvent(buttonPosition, buttonAction);
				}
			}
		}
	}
}
