package com.ralrevio.connector.packets.bolt.blob;

import java.util.Arrays;

/**
 * Plain {@link IBlob}: a blob id (may be null) and the joined data.
 */
public class Blob implements IBlob {

	private final Integer blobId;

	private final byte[] data;

	public Blob(Integer blobId, byte[] data) {
		this.blobId = blobId;
		this.data = data;
	}

	@Override
	public Integer getBlobId() {
		return blobId;
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "Blob [blobId=" + blobId + ", data=" + Arrays.toString(data) + "]";
	}
}
