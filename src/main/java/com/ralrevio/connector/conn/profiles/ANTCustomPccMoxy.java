/*
 * Throttles muscle-oxygen pages to at most one per two seconds of uptime. Each accepted payload is
 * decoded with ANTPlusMuscleOxygenDataPage.Factory and handed to the Moxy parent callback. Its
 * Parent extends the base interface, so the base class still gets its context and thread from the
 * same object.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTPlusMuscleOxygenDataPage;

public class ANTCustomPccMoxy extends ANTCustomPcc {
	private static final Logger LOG = new Logger("ANTCustomPccMoxy");
	
	public interface Parent extends ANTCustomPcc.Parent {
		
		public void onANTDataPageMoxy(ANTPlusMuscleOxygenDataPage dataPageMoxy);
	}
	
	/**
	 * Uses its own monitor, separate from the base class's mustLock.
	 */
	private static class MustLock {
		/** Uptime of the last handled page; pages within 2000 ms of it are dropped. */
		long lastMoxyMeasurement = 0L;
	}
	
	private ANTCustomPccMoxy.MustLock moxyLock = new MustLock();

	public ANTCustomPccMoxy(Parent parent) {
		super(parent);
	}
	
	@Override
	protected Logger L() {
		return LOG;
	}
	
	protected Parent getMoxyParent() {
		// The cast holds because the only constructor takes a Moxy Parent.
		return (Parent) super.getParent();
	}
	
	@Override
	protected void onANTDataPageDeviceTypeSpecific(byte[] payload) {
		synchronized (moxyLock) {
			final long lastMoxyMeasurement = moxyLock.lastMoxyMeasurement;
			// A zero value means no page yet, so the first page always passes. Example: after a
			// page at 10000 ms, one at 11500 ms (1500 elapsed) is dropped and one at 12001 ms is
			// accepted. The time is recorded before decoding, so even a payload that fails to
			// decode starts a new window.
			if (lastMoxyMeasurement != 0 && TimePeriod.upTimeElapsedMs(lastMoxyMeasurement) <= 2000) {
				return;
			} else {
				moxyLock.lastMoxyMeasurement = TimePeriod.upTimeMs();
			}
		}

		ANTPlusMuscleOxygenDataPage dataPage = ANTPlusMuscleOxygenDataPage.Factory.create(payload);
		if (dataPage == null) {
			LOG.e("onANTDataPageDeviceTypeSpecific create FAILED");
			return;
		}
		
		getMoxyParent().onANTDataPageMoxy(dataPage);
	}
}
