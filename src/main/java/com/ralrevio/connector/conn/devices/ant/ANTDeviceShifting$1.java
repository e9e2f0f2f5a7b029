/*
 * Receives callbacks from the shifting profile on behalf of an ANTDeviceShifting. Context and
 * handler requests are answered from the device, raw packets are dropped, and shift system status
 * pages are turned into a GearSelectionPacket. Front and rear gear states are built separately
 * from the same page, and either one may be null. A packet goes to device.processPacket only when
 * at least one side is known.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.conn.profiles.ANTCustomPccShifting;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.shifting.GearSelectionPacket;
import com.ralrevio.connector.pages.antplus.shifting.ANTPlusShiftingDataPage;
import com.ralrevio.connector.pages.antplus.shifting.ANTPlusShiftingShiftSystemStatusDataPage;

/* package */ class ANTDeviceShifting__mANTCustomPccShifting___Parent implements ANTCustomPccShifting.Parent {
	
	/* package */ ANTDeviceShifting device;
	
	@Override
	public Context getContext() {
		return device.getContext();
	}
	
	@Override
	public Handler getThread() {
		return device.getThread();
	}
	
	/**
	 * Raw packets are dropped here, so gear data reaches the device only through the data page
	 * callback below.
	 */
	@Override
	public void onPacket(Packet packet) {
	}
	
	@Override
	public void onANTDataPageShifting(final ANTPlusShiftingDataPage adp) {
		final ANTPlusShiftingDataPage.Type pageType = adp.getPageType();
		
		// UNKNOWN pages are logged as errors. Every other type except SHIFT_SYSTEM_STATUS reaches
		// default and is ignored without a log.
		switch (pageType) {
		case SHIFT_SYSTEM_STATUS:
			onANTPlusShiftingShiftSystemStatusDataPage((ANTPlusShiftingShiftSystemStatusDataPage) adp);
			break;
		case UNKNOWN:
			device.LOG.e("<< ANTCustomPccShifting onANTDataPageShifting", pageType);
			break;
		default:
			break;
		}
	}
	
	private void onANTPlusShiftingShiftSystemStatusDataPage(ANTPlusShiftingShiftSystemStatusDataPage adp) {
		final GearSelection.GearStatus front = createGearStatus(adp, GearSelection.GearType.FRONT);
		final GearSelection.GearStatus rear = createGearStatus(adp, GearSelection.GearType.REAR);
		
		// One side may be null and is passed on as null. For example, a rear-only reading still
		// produces a packet, and nothing is sent only when both sides are unknown.
		if ((front == null) && (rear == null)) {
			device.LOG.w("<< ANTCustomPccShifting onANTPlusShiftingShiftSystemStatusDataPage no gear status");
			return;
		}
		
		device.processPacket(new GearSelectionPacket(front, rear));
	}
	
	/**
	 * Returns null when the current gear is -1 or the total is 0. For example, current 3 of 11
	 * gives a status of (gearType, 3, 11), while current 3 with a total of 0 gives null.
	 */
	private GearSelection.GearStatus createGearStatus(ANTPlusShiftingShiftSystemStatusDataPage adp, GearSelection.GearType gearType) {
		final int totalGears = adp.getTotalNumberOfGears(gearType);
		final int currentGear = adp.getCurrentGear(gearType);
		
		// -1 marks an unknown current gear
		if ((currentGear != -1) && (totalGears != 0)) {
			return new GearSelection.GearStatus(gearType, currentGear, totalGears);
		}
		
		device.LOG.i("createGearStatus current gear unknown/error");
		return null;
	}
}
