/*
 * Turns instantaneous cadence events from the stride profile into RSCM_Packet cadence values, but
 * only after the sensor has shown that it reports cadence.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;

import java.math.BigDecimal;
import java.util.EnumSet;

/* package */ class ANTDeviceStride__mInstantaneousCadenceReceiver__IInstantaneousCadenceReceiver implements AntPlusStrideSdmPcc.IInstantaneousCadenceReceiver {
	
	/* package */ ANTDeviceStride device;
	
	@Override
	public void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousCadence) {
		
		// Locks the same mustLock object as the speed receiver, so each flag check and set happens
		// under that one lock.
		synchronized (device.mustLock) {
	        // Support is latched the first time cadence is above zero. After that, zero readings
	        // are still reported; before it, none are.
	        if (instantaneousCadence.compareTo(BigDecimal.ZERO) == 1) {
	            device.mustLock.detectedCadenceSupport = true;
	        }
	        
	        if (device.mustLock.detectedCadenceSupport) {
	            final RSCM_Packet packet = new RSCM_Packet(System.currentTimeMillis());
	            // The reading is doubled and truncated to an int. For example, 85.7 becomes 171.4
	            // and is sent as 171.
	            final BigDecimal cadence = instantaneousCadence.multiply(new BigDecimal(2));
	            packet.setCadenceRpm(cadence.intValue());
	            device.processPacket(packet);
	        }
		}
	}	
}
