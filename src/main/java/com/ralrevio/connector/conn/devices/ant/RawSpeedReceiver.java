/*
 * Turns each raw speed event from the ANT+ plugin into a CSCM_Packet and passes it to the device.
 * The cumulative count and event time fill the second count/time pair, and the first pair is left
 * null.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;

import java.math.BigDecimal;
import java.util.EnumSet;

class RawSpeedReceiver implements AntPlusBikeSpeedDistancePcc.IRawSpeedAndDistanceDataReceiver {

	ANTDeviceBaseSpeedCadence device;

	@Override
	public void onNewRawSpeedAndDistanceData(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, //
			BigDecimal timestampOfLastEventSeconds, long cumulativeRevolutions) {

		// Events without a last-event timestamp are dropped.
		if (timestampOfLastEventSeconds == null)
			return;

		// Converts seconds to 1/1024-second ticks, truncating. For example, 2.25 s gives 2304.
		int timestampOfLastEvent1024th = (int) (1024 * timestampOfLastEventSeconds.doubleValue());

		// Unlike the cadence path, the revolution count is passed as a long without narrowing, and
		// the packet time is the moment of arrival.
		CSCM_Packet packet = new CSCM_Packet(TimeInstant.nowMs(), null, null, cumulativeRevolutions,
				timestampOfLastEvent1024th);

		device.processPacket(packet);
	}

}
