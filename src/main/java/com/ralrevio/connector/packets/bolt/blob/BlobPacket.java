/*
 * Holds one blob packet's fields exactly as given, with no checks. The data array is stored by
 * reference, so later changes to it show through getData and toString.
 */
package com.ralrevio.connector.packets.bolt.blob;

import java.util.Arrays;

/**
 * Plain {@link IBlobPacket}, as {@link BlobUtils#decodePacketFromRaw} reads it.
 */
public class BlobPacket implements IBlobPacket {

	/**
	 * May be null, since a packet's blob id is optional.
	 */
	private final Integer blobId;

	private final int sequence;

	private final boolean last;

	private final byte[] data;

	public BlobPacket(Integer blobId, int sequence, boolean last, byte[] data) {
		this.blobId = blobId;
		this.sequence = sequence;
		this.last = last;
		this.data = data;
	}

	@Override
	public Integer getBlobId() {
		return blobId;
	}

	@Override
	public int getSequence() {
		return sequence;
	}

	@Override
	public boolean isLast() {
		return last;
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "BlobPacket [blobId=" + blobId + ", sequence=" + sequence + ", last=" + last
				+ ", data=" + Arrays.toString(data) + "]";
	}
}
