/*
 * Turns accumulated distance events from the stride profile into RSCM_Packet total distance in
 * tenths of a metre.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;

import java.math.BigDecimal;
import java.util.EnumSet;

/* package */ class ANTDeviceStride__mDistanceReceiver__IDistanceReceiver implements AntPlusStrideSdmPcc.IDistanceReceiver {
	
	/* package */ ANTDeviceStride device;
	
	@Override
	public void onNewDistance(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal accumulatedDistance) {
		
		// Zero or negative distances are skipped, so no packet is sent until some distance has
		// accumulated.
		if (accumulatedDistance.compareTo(BigDecimal.ZERO) == 1) {

			final RSCM_Packet packet = new RSCM_Packet(System.currentTimeMillis());	
			// The distance is multiplied by 10 and truncated. For example, 123.45 becomes 1234.
			packet.setTotalDistance_1_10m(accumulatedDistance.multiply(new BigDecimal(10)).longValue());
			device.processPacket(packet);
		}
	}
	
}
