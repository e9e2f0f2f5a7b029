/*
 * Turns each raw cadence event from the ANT+ plugin into a CSCM_Packet and passes it to the
 * device. The cumulative count and event time fill the first count/time pair, and the second pair
 * is left null.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;

import java.math.BigDecimal;
import java.util.EnumSet;

class RawCadenceReceiver implements AntPlusBikeCadencePcc.IRawCadenceDataReceiver {

	ANTDeviceBaseSpeedCadence device;

	@Override
	public void onNewRawCadenceData(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, //
			BigDecimal timestampOfLastEventSeconds, long cumulativeRevolutions) {

		// Events without a last-event timestamp are dropped.
		if (timestampOfLastEventSeconds == null)
			return;

		// Converts seconds to 1/1024-second ticks, truncating. For example, 1.5 s gives 1536.
		int timestampOfLastEvent1024th = (int) (1024 * timestampOfLastEventSeconds.doubleValue());

		// The packet time is the moment of arrival, not the plugin's estimatedTimestamp.
		// Cumulative revolutions are narrowed to int here.
		CSCM_Packet packet = new CSCM_Packet(TimeInstant.nowMs(), (int) cumulativeRevolutions, timestampOfLastEvent1024th,
				null, null);

		device.processPacket(packet);
	}

}
