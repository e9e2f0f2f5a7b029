/*
 * Decodes each device-specific page of a shifting channel with ANTPlusShiftingDataPageFactory and
 * forwards it to the parent's onANTDataPageShifting. Payloads the factory returns null for are
 * logged and dropped.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.pages.antplus.shifting.ANTPlusShiftingDataPage;
import com.ralrevio.connector.pages.antplus.shifting.ANTPlusShiftingDataPageFactory;

public class ANTCustomPccShifting extends ANTCustomPcc {
	private static final Logger LOG = new Logger("ANTCustomPccShifting");
	
	public interface Parent extends ANTCustomPcc.Parent {
		
		public void onANTDataPageShifting(ANTPlusShiftingDataPage dataPageShifting);
	}
	
	@Override
	protected Logger L() {
		return LOG;
	}
	
	protected Parent getShiftingParent() {
		// getParent must return an ANTCustomPccShifting.Parent, otherwise this cast throws
		// ClassCastException.
		return (Parent) super.getParent();
	}
	
	@Override
	protected void onANTDataPageDeviceTypeSpecific(byte[] payload) {
		ANTPlusShiftingDataPage dataPage = ANTPlusShiftingDataPageFactory.create(payload);
		if (dataPage == null) {
			LOG.e("onANTDataPageDeviceTypeSpecific create FAILED");
			return;
		}
		
		getShiftingParent().onANTDataPageShifting(dataPage);
	}
}
