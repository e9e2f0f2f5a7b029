/*
 * Decodes a delete-share-site message whose body is one unsigned byte naming the share site.
 * BSharePacket.create routes opcode DELETE_SHARE_SITE here after it has consumed the opcode byte.
 */
package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltShare;
import com.ralrevio.connector.packets.Packet;

public class BDeleteShareSitePacket extends BSharePacket {
	
	private static final Logger L = new Logger("BDeleteShareSitePacket");
	
	private final BoltShare.BShareSiteType site;

	private BDeleteShareSitePacket(BoltShare.BShareSiteType site) {
		super(Packet.Type.BDeleteShareSitePacket);
		this.site = site;
	}
	
	/**
	 * @param decoder
	 * @return BDeleteShareSitePacket or null
	 */
	public static BDeleteShareSitePacket decodeReqRsp(Decoder decoder) {
		try {
			int code = decoder.uint8();
			BoltShare.BShareSiteType site = BoltShare.BShareSiteType.fromCode(code);
			// A byte with no matching BShareSiteType yields null instead of a packet, so a built
			// packet always holds a non-null site.
			if (site == null) {
				L.e("decodeReqRsp failed to decode BShareSiteType", code);
				return null;
			}
			
			return new BDeleteShareSitePacket(site);
			
		} catch (Exception e) {
			L.e("decodeReqRsp Exception", e);
			e.printStackTrace();
		}
		return null;
	}
	
	public BoltShare.BShareSiteType getSiteType() {
		return site;
	}
}
