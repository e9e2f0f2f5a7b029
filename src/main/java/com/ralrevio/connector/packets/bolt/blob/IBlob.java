package com.ralrevio.connector.packets.bolt.blob;

/**
 * A blob: the data of a run of blob packets joined in sequence order, with the blob id that its
 * packets carried (null when they carried none).
 * @see {@link BlobUtils#decodeBlobFromPackets}
 */
public interface IBlob {

	Integer getBlobId();

	byte[] getData();
}
