/*
 * Extracts the grade angle from fitness-equipment measurement packets and wraps it with the packet
 * time in an immutable snapshot. It keeps the latest snapshot and posts it to listeners through
 * mCallbackHandler. Unlike cadence and power, no history or accumulation is kept; each packet
 * stands alone.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.GenericGrade;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class GenericGradeHelper extends CharacteristicHelper implements GenericGrade {
	private static final Logger L = new Logger("GenericGradeHelper");
	
	private static class MustLock {
		GenericGrade.Data data;
	}
	
	private final MustLock ML = new MustLock();
	
	private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();
	
	private static class GradeCapabilityData implements GenericGrade.Data {
		final long timeMs;
        final Angle grade;
		
		private GradeCapabilityData(long timeMs, Angle grade) {
			this.timeMs = timeMs;
			this.grade = grade;
		}

        @Override
        public long getTimeMs() {
            return timeMs;
        }

		@Override
		public String toString() {
			return "GradeGenericData [" +
					getTimeMs() + " " + 
					grade +
					"]";
		}
	}
	
	public GenericGradeHelper(Observer observer) {
		super(observer);
	}

	private void notifyGradeData(final GenericGrade.Data gradeData) {

		L.v("notifyGradeData", gradeData);

		// Without listeners nothing is posted, though the caller has already stored the snapshot.
		if (mListeners.isEmpty()) return;

		// Listeners receive the snapshot later, on the handler's thread, not inside the ML lock.
		mCallbackHandler.post(new Runnable() {
			
			@Override
			public void run() {
				for (final Listener listener : mListeners) {
					listener.onGradeData(gradeData);
				}
			}
		});
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}
	
	@Override
	public void processPacket(Packet packet) {
		switch (packet.getType()) {
		case GCMeasurementPacket: process_GCMeasurementPacket((GCMeasurementPacket) packet);
			break;
		default:
			break;
		}
	}
	
	private void process_GCMeasurementPacket(GCMeasurementPacket packet) {
		
		// Generic Grade
		Angle grade = (Angle) packet.getValue(FEMeasurement.FEMeasurementDataType.GRADE);
		
		// Packets without a grade are skipped silently and do not register the capability, so
		// equipment that never reports grade never advertises it.
		if (grade == null) {
			return;
		}
		
		synchronized (ML) {
			// Registration happens on every packet that carries a grade, before the snapshot
			// replaces the stored one.
			registerCapability(Capability.CapabilityType.GenericGrade);
			
			ML.data = new GradeCapabilityData(packet.getTimeMs(), grade);
			
			notifyGradeData(ML.data);
		}
	}
}
