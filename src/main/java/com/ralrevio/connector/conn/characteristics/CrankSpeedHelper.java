/*
 * Turns crank speed packets, which carry a speed in rpm rather than a revolution count, into crank
 * revolution data by integrating that speed over time. processPacket sends crank speed packets to
 * processCrankSpeedPacket and ignores every other type. Under the lock, the first packet creates
 * the integrator and registers the crank-revolution capability, and each packet builds a fresh
 * data object that is posted to listeners through the callback handler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CrankSpeedPacket;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Decoder for {@link CrankSpeedPacket}s
 * <p>
 * Provides {@link Data} from the Crank Revolutions Capability.
 */
public class CrankSpeedHelper extends CharacteristicHelper implements CrankRevs {
	
	private static final Logger log = new Logger("CrankSpeedHelper");
	
	/**
	 * Both fields are read and written only inside synchronized (mustLock), in
	 * processCrankSpeedPacket.
	 */
	private class MustLock {
		CrankRevs.Data data;
		
		Integrator integrator;
	}
	
	private final MustLock mustLock = new MustLock();
	
	@Override
	protected void clearListeners() {
		mListeners.clear();
	}
	
	/**
	 * {@link Listener}s of {@link Data}.
	 */
	private Set<Listener> mListeners = new CopyOnWriteArraySet<>();
	
	private void notifyCrankRevsData(final CrankRevs.Data data) {
		log.v("notifyCrankRevsData", data);
		
		// Avoids posting a runnable when nobody listens; the listener set is iterated later, when
		// the handler runs the posted runnable.
		if (mListeners.isEmpty())
			return; // No listeners
		
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : mListeners) {
					listener.onCrankRevsData(data);
				}
			}
		});
	}
	
	@Override
	public void processPacket(Packet packet) {
		switch (packet.getType()) {
		case CrankSpeedPacket:
			processCrankSpeedPacket((CrankSpeedPacket) packet);
			break;
		
		default:
			break;
		}
	}
	
	private void processCrankSpeedPacket(CrankSpeedPacket p) {
		synchronized (mustLock) {
			long timeEvent = p.getTimeMs();
			double crankRpm = p.getCrankSpeedRpm();
			
			// The first packet only seeds the integrator with its rate and time; later packets
			// register their rate at their own time.
			if (mustLock.integrator == null) {
				mustLock.integrator = new Integrator(Integrator.RateType.PER_MINUTE, crankRpm, timeEvent);
				registerCapability(Capability.CapabilityType.CrankRevs);
			} else {
				mustLock.integrator.registerRate(crankRpm, timeEvent);
			}
			
			AngularSpeed angularSpeed = AngularSpeed.fromRpm(crankRpm);
			
			// The integrator's fractional count is rounded to whole revolutions, e.g. 2.6 becomes
			// 3, and that one value fills both the int raw count and the long accumulated count.
			long accumRevs = Math.round(mustLock.integrator.getAccumulatedEvents());
			long accumPeriod = mustLock.integrator.getAccumulationTimeMs();
			
			mustLock.data = new CrankRevsData(timeEvent, (int) accumRevs, angularSpeed, accumRevs, accumPeriod);
			notifyCrankRevsData(mustLock.data);
		}
	}
	
	protected CrankSpeedHelper() {
		super(null);
	}
}
