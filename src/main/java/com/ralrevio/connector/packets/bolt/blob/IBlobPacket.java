package com.ralrevio.connector.packets.bolt.blob;

/**
 * One packet of a blob: the optional blob id, an 8-bit sequence number, whether it is the last
 * packet of its blob, and its part of the data.
 * @see {@link BlobUtils#encodeBlobToPackets}
 * @see {@link BlobUtils#decodePacketFromRaw}
 */
public interface IBlobPacket {

	Integer getBlobId();

	int getSequence();

	boolean isLast();

	byte[] getData();
}
