/*
 * Turns stride count events from the stride profile into an RSCM_Packet carrying accumulated
 * steps. The packet is stamped with the local clock, not with the event's estimated timestamp.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;

import java.util.EnumSet;

/* package */ class ANTDeviceStride__mStrideCountReceiver__IStrideCountReceiver implements AntPlusStrideSdmPcc.IStrideCountReceiver {
	
	/* package */ ANTDeviceStride device;
	
	@Override
	public void onNewStrideCount(long estTimestamp, EnumSet<EventFlag> eventFlags, long strideCount) {
		
		// One stride is two steps
		final RSCM_Packet packet = new RSCM_Packet(System.currentTimeMillis());
		// For example, a stride count of 150 is sent as 300 accumulated steps.
		packet.setAccumulatedSteps(2 * strideCount);
		device.processPacket(packet);
	}

	
}
