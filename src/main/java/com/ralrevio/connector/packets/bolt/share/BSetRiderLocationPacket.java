/*
 * Decodes a rider location message: a 16-bit rider id, a timestamp read as 32-bit seconds, then
 * latitude and longitude as 4-byte floats, in that order. BSharePacket.create routes opcode
 * RIDER_LOC here, and the decoded fields are exposed only through getters and toString.
 */
package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class BSetRiderLocationPacket extends BSharePacket {
	
	private static final Logger L = new Logger("BSetRiderLocationPacket");
	
	private final int id;
	private final TimeInstant time;
	private final float lat;
	private final float lon;

	private BSetRiderLocationPacket(int id, TimeInstant time, float lat, float lon) {
		super(Packet.Type.BSetRiderLocationPacket);
		this.id = id;
		this.time = time;
		this.lat = lat;
		this.lon = lon;
	}
	
	/**
	 * @param decoder
	 * @return BSetRiderLocationPacket or null
	 */
	public static BSetRiderLocationPacket decodeReqRsp(Decoder decoder) {
		try {
			// The read order fixes the wire layout. Values are stored as read, with no range check
			// on id, time or coordinates.
			final int id = decoder.uint16();
			final TimeInstant time = decoder.timeInstantSec32();
			final float lat = decoder.float4();
			final float lon = decoder.float4();

			return new BSetRiderLocationPacket(id, time, lat, lon);			
		} catch (Exception e) {
			L.e("decodeReqRsp Exception", e);
			e.printStackTrace();
		}
		return null;
	}
	
	public int getId() {
		return id;
	}
	
	public float getLat() {
		return lat;
	}
	
	public TimeInstant getLocationTime() {
		return time;
	}
	
	public float getLon() {
		return lon;
	}
	
	@Override
	public String toString() {
		return "BSetRiderLocationPacket [" + id + " " + time + " " + lat + " " + lon + "]";
	}
}
