/*
 * Turns instantaneous speed events from the stride profile into RSCM_Packet speed values once the
 * sensor has reported a non-zero speed.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;

import java.math.BigDecimal;
import java.util.EnumSet;

/* package */ class ANTDeviceStride__mInstantaneousSpeedReceiver__IInstantaneousSpeedReceiver implements AntPlusStrideSdmPcc.IInstantaneousSpeedReceiver {
	
	/* package */ ANTDeviceStride device;
	
	@Override
	public void onNewInstantaneousSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousSpeed) {
		
		synchronized (device.mustLock) {
            // The first speed above zero latches detectedSpeedSupport. From then on every reading,
            // including zero, produces a packet; before that, none do.
            if (instantaneousSpeed.compareTo(BigDecimal.ZERO) == 1) {
                device.mustLock.detectedSpeedSupport = true;
            }
            
            if (device.mustLock.detectedSpeedSupport) {
                final RSCM_Packet packet = new RSCM_Packet(System.currentTimeMillis());                
	            // The speed is passed on as a double, with no unit conversion or rounding.
	            packet.setSpeedMps(instantaneousSpeed.doubleValue());
	            device.processPacket(packet);
            }
		}
	}
}
