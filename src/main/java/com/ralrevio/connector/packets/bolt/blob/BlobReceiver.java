package com.ralrevio.connector.packets.bolt.blob;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;

/**
 * Reassembles blob packets back into a blob.
 * <br>
 * Checks that the packet sequence is as per {@code expSeq}. If the last
 * sequence number was repeated, {@link #onDuplicate} is called. If it is out
 * of sequence, {@link #onOutOfSequence} is called.
 * <br>
 * Sub-classes need to implement {@link #L}, {@link #onBlobDecodeFailed},
 * {@link #onOutOfSequence} and {@link #onBlob}.
 * <br>
 * There are two optional callbacks: {@link #onDuplicate} (repeated sequence
 * number) and {@link #onAdd} (called for each packet that was successfully
 * added).
 * @see {@link StdBlobReceiver}
 * <br>
 * Blob packet callback chain:<br>
 * {@link #addPacket} &rarr; {@link #onDuplicate} or
 * {@link #onOutOfSequence} or
 * ({@link #onAdd}, then {@link #onBlob} or {@link #onBlobDecodeFailed}
 * on the last packet)
 * @see {@link BlobUtils#encodeBlobToPackets}
 * @see {@link IBlobPacket}
 */
public abstract class BlobReceiver {
    
    /**
     * Holds the packets of the blob in progress; emptied after every last packet, whether decoding
     * worked or not.
     */
    private final Array<IBlobPacket> blobPackets = new Array<IBlobPacket>();
    
    private int expSeq = 0;
    
    /**
     * -1 matches no 8-bit sequence, so the first packet is never taken as a duplicate.
     */
    private int lastSeq = -1;

    protected abstract Logger L();
    
    /**
     * Starts expecting sequence number 0.
     */
    public BlobReceiver() {
    }
    
    /**
     * Starts with a specific expected sequence number.
     */
    public BlobReceiver(int expSeq) {
        // Only the upper bound is checked; sequences are 8-bit, so a larger expSeq could never
        // match.
        if (expSeq > 0xFF) throw new IllegalArgumentException("Invalid expSeq " + expSeq);
        this.expSeq = expSeq;
    }
    
    public void addPacket(final IBlobPacket blobPacket) {
        final int seq = blobPacket.getSequence();
        // A repeat of the last sequence is handled before the expected check, so it neither adds
        // data nor ends the blob.
        if (lastSeq == seq) {
            L().w("addPacket duplicate sequence rcvd", seq);
            onDuplicate(blobPacket);
            return;
        }
        
        if (expSeq == seq) {
            lastSeq = seq;
            blobPackets.add(blobPacket);
            // Wraps 255 to 0, matching the 8-bit sequence field.
            expSeq = (expSeq + 1) & 0xFF; // only keep 8 bits
            
            final boolean isLast = blobPacket.isLast();
            
            onAdd(blobPacket, isLast);
            
            if (isLast) {
                final IBlob blob = BlobUtils.decodeBlobFromPackets(blobPackets);
                
                // Emptied before the callbacks run, so the next blob starts with no packets even
                // if a callback throws.
                blobPackets.clear();

                if (blob != null) {
                    L().v("addPacket decodeBlobFromPackets OK");
                    onBlob(blob);
                } else {
                    L().e("addPacket decodeBlobFromPackets FAILED");
                    onBlobDecodeFailed();
                }
            }
        } else {
            // Setting lastSeq here makes an immediate repeat count as a duplicate; expSeq and the
            // buffered packets stay as they were.
            lastSeq = seq;
            L().e("addPacket out-of-sequence expSeq=" + expSeq, "actSeq=" + seq);
            onOutOfSequence(blobPacket, expSeq);
        }
    }
    
    public int getLastSeq() {
        return lastSeq;
    }
    
    /**
     * Called when the last sequence number is received again.
     */
    protected void onDuplicate(final IBlobPacket oldBlobPacket) {
    }

    /**
     * Called before decoding, also for the last packet.
     */
    protected void onAdd(IBlobPacket blobPacket, boolean isLast) {
    }
    
    protected abstract void onBlobDecodeFailed();
    
    protected abstract void onOutOfSequence(final IBlobPacket blobPacket, int expSeq);
    
    /**
     * Called when a blob is fully constructed from received packets.
     */
    protected abstract void onBlob(final IBlob blob);
    
    
}
