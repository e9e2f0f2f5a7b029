/*
 * Decodes a rider name message: a 16-bit rider id, an 8-bit count, then a length-prefixed string
 * read by stringWithLen. BSharePacket.create routes opcode RIDER_NAME here.
 */
package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class BSetRiderNamePacket extends BSharePacket {
	
	private static final Logger L = new Logger("BSetRiderLocationPacket");
	
	private final int count;
	
	private final int id;
	
	private final String name;

	/**
	 * The constructor takes its arguments as id, name, count, while the wire order is id, count,
	 * name. decodeReqRsp reorders them when it builds the packet.
	 */
	private BSetRiderNamePacket(int id, String name, int count) {
		super(Packet.Type.BSetRiderNamePacket);
		this.id = id;
		this.name = name;
		this.count = count;
	}
	
	/**
	 * @param decoder
	 * @return BSetRiderNamePacket or null
	 */
	public static BSetRiderNamePacket decodeReqRsp(Decoder decoder) {
		try {
			final int riderId = decoder.uint16();
			final int count = decoder.uint8();
			final String riderName = decoder.stringWithLen();
			
			return new BSetRiderNamePacket(riderId, riderName, count);
			
		} catch (Exception e) {
			L.e("decodeReqRsp Exception", e);
			e.printStackTrace();
		}
		return null;
	}
	
	public int getCount() {
		return count;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return "BSetRiderNamePacket [id=" + id + ", name=" + name + ", count=" + count + "]";
	}
}
