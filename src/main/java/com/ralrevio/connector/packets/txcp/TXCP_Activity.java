/*
 * Decodes a downloaded activity record into a verified session summary and a time-stamped list of
 * samples. decode reads the summary header and checks it against a CRC-16, reads a recording
 * scheme and interval, then unpacks samples in blocks of up to 50, each followed by a one-byte
 * additive checksum. A block whose checksum fails is dropped with only a log line. A trailing
 * two-byte discard count with its own check byte trims samples from the end. Structural problems
 * such as a bad header CRC or an unsupported scheme make decode return null.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityDownload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TXCP_Activity implements ActivityDownload.Activity {

    private static final Logger L = new Logger("TXCP_Activity");

    /**
     * Size of the trailing footer: a 16-bit discard count plus its one-byte check.
     */
    private static final int CHECKSUM_SIZE_BYTES = 3;
    /**
     * Seed added to both the block checksum and the discard-count check.
     */
    private static final int CRC_CHECKSUM_LOOKUP = 101;
    private static final int DATUMS_PER_BLOCK = 50;

    private final ActivityDownload.ActivitySummary summary;
    private final List<ActivityDownload.ActivitySample> datums;

    /**
     * Keeps an unmodifiable view of the list, so callers cannot change the samples through this
     * object.
     */
    private TXCP_Activity(ActivityDownload.ActivitySummary summary, List<ActivityDownload.ActivitySample> datums) {
        this.summary = summary;
        this.datums = Collections.unmodifiableList(datums);
    }

    /**
     * The data must begin with the summary format byte; decode returns null on an unknown summary
     * format, a header CRC mismatch, a non-zero recording scheme, or a block that leaves no room
     * for its checksum.
     */
    public static TXCP_Activity decode(ActivityDownload.ActivitySummary summary, byte[] data) {
        final Decoder dec = new Decoder(data);

        // The header length is how far the summary decode advances from here; the CRC input is
        // then copied from offset 0, so the header must start the buffer.
        final int summaryHeaderPos = dec.position();

        final TXCP_Summary decSummary;
        {
            final int summaryFormat = dec.uint8();
            L.i("decode summaryFormat", summaryFormat);

            try {
                decSummary = TXCP_Summary.decodeSessionSummaryInfo(summaryFormat, dec);

                if (decSummary == null) {
                    L.e("decode decodeSessionSummaryInfo FAILED");
                    return null;
                }

                L.i("decode summary", decSummary);
            } catch (Exception e) {
                L.e("decode failed to parse TXCP_Summary");
                e.printStackTrace();
                return null;
            }
        }

        final int summaryHeaderLen = dec.position() - summaryHeaderPos;
        L.d("decode summaryHeaderLen", summaryHeaderLen);

        // The CRC follows the header and covers the format byte and summary fields, not itself.
        final int summaryHeaderCrc = dec.uint16();
        final byte[] summaryHeaderData = dec.copyRange(0, summaryHeaderLen);
        L.d("decode summaryHeaderData", Arrays.toString(summaryHeaderData));
        // Keeping only the low 16 bits lets the computed value match the unsigned 16-bit value
        // read from the data.
        final int calcSummaryHeaderCrc = Decode.crc16(summaryHeaderData) & 0xFFFF;

        if (summaryHeaderCrc != calcSummaryHeaderCrc) {
            L.e("decode summaryHeaderData CRC failed rcvd=", summaryHeaderCrc, "calc=",
                    calcSummaryHeaderCrc);
            return null;
        }

        final int recordingScheme = dec.uint8();
        L.d("decode recordingScheme", recordingScheme);

        // Only scheme 0, a 3-byte sample of flags, heart rate and cadence, is accepted.
        if (recordingScheme != 0) {
            L.e("decode unexpected recordingScheme", recordingScheme);
            return null;
        }

        final int recordingIntervalSec = dec.uint8();
        L.d("decode recordingIntervalSec", recordingIntervalSec);

        // Sample times begin at the summary start time and advance by recordingIntervalSec per
        // sample; with an interval of 5 the samples sit at offsets 0, 5 and 10 seconds, each
        // stored in milliseconds.
        long datumTimeSec = (long) decSummary.getStartTime().asSecondsSinceRef();
        L.d("decode startTimeSec", datumTimeSec);

        final List<ActivityDownload.ActivitySample> datums = new ArrayList<>();

        // Blocks are read while more than the 3 footer bytes remain.
        while (dec.remaining() > CHECKSUM_SIZE_BYTES) {
            final int blockFrom = dec.position();

            final List<ActivityDownload.ActivitySample> blockDatums = new ArrayList<>();

            long datumsUnpacked = 0;

            while (true) {
                // The count still includes this block's own checksum byte.
                final int bytesLeftBeforeDataFooter = dec.remaining() - CHECKSUM_SIZE_BYTES;

                // With no room left for the block checksum, the whole activity is rejected.
                if (bytesLeftBeforeDataFooter < 1) {
                    L.e("decode zero or negative bytesLeftBeforeDataFooter");
                    return null;
                }

                // Exactly one byte before the footer is the last block's checksum, so a short
                // final block ends here.
                if (bytesLeftBeforeDataFooter == 1) {
                    L.d("decode 1 bytesLeftBeforeDataFooter get outta here");
                    break;
                }

                switch (recordingScheme) {
                case 0:
                    int flags = dec.uint8();
                    int heartrateBpm = dec.uint8();
                    int rpm = dec.uint8();

                    // Only bit 0 of flags is used, as the double-tap marker; the other bits are
                    // ignored.
                    TXCP_Datum datum = new TXCP_Datum(datumTimeSec * 1000, heartrateBpm, rpm, (flags & 0x01) > 0);
                    datumTimeSec += recordingIntervalSec;

                    blockDatums.add(datum);
                    break;
                default:
                    L.e("decode recordingScheme is not supported");
                    return null;
                }

                datumsUnpacked++;

                // A full block holds 50 samples (150 bytes) and then its checksum byte; for
                // example, 120 samples arrive as blocks of 50, 50 and 20.
                if (datumsUnpacked >= DATUMS_PER_BLOCK) {
                    L.i("decode datumsUnpacked", datumsUnpacked, "block done");
                    break;
                }
            }

            final int blockTo = dec.position();

            // Block checksum: seed plus the signed sum of the block bytes, truncated to 8 bits
            int calcBlockCRC = CRC_CHECKSUM_LOOKUP;
            // Indexing the array from dec.data() does not move the read position, so the checksum
            // byte is read next; for example, bytes 0x0A and 0xFF add 10 and -1, giving 101 + 9 =
            // 110.
            for (int i = blockFrom; i < blockTo; i++) {
                calcBlockCRC += dec.data()[i];
            }
            calcBlockCRC &= 0xFF;

            int rcvdBlockCRC = dec.uint8();

            // A mismatched block is dropped but decoding goes on, and because the time has already
            // advanced past its samples, later samples keep their correct times.
            if (calcBlockCRC == rcvdBlockCRC) {
                datums.addAll(blockDatums);
            } else {
                L.e("decode block checksum failed rcvd=", rcvdBlockCRC, "calc", calcBlockCRC);
            }
        }

        int discardCount = dec.uint16();

        // Expected check is count + seed + high byte, truncated to 8 bits. For example, a count of
        // 3 gives 3 + 101 + 0 = 104.
        int calcDiscardCount = (discardCount + CRC_CHECKSUM_LOOKUP + (discardCount >> 8)) & 0xFF;
        int rcvdDiscardCount = dec.uint8();

        if (calcDiscardCount != rcvdDiscardCount) {
            L.e("decode discardCount checksum failed rcvd=", rcvdDiscardCount, "calc=",
                    calcDiscardCount);
            // A bad check byte sets the count to 0, so nothing is trimmed.
            discardCount = 0;
        }

        L.i("decode discardCount", discardCount);

        // Trimming happens only when more samples were kept than the count: 120 samples with a
        // count of 20 keep the first 100, while a count of 120 or more keeps all of them.
        if ((discardCount > 0) && (datums.size() > discardCount)) {
            // subList is a view of datums, so it is copied before datums is cleared.
            List<ActivityDownload.ActivitySample> truncated = new ArrayList<>(datums.subList(0, datums.size() - discardCount));
            datums.clear();
            datums.addAll(truncated);
            L.w("decode discarding", discardCount, "datums from end of session");
        }

        return new TXCP_Activity(decSummary, datums);
    }

    @Override
    public String toString() {
        return "TXCP_Activity [summary=" + summary.getStartTime() + ", datums=" + datums.size()
                + "]";
    }

    public static class TXCP_Datum implements ActivityDownload.ActivitySample {

        private final long timeMs;
        private final int heartrateBpm;
        private final int cadenceRpm;
        private final boolean hasDoubleTap;

        public TXCP_Datum(long timeMs, int heartrateBpm, int cadenceRpm, boolean hasDoubleTap) {
            this.timeMs = timeMs;
            this.heartrateBpm = heartrateBpm;
            this.cadenceRpm = cadenceRpm;
            this.hasDoubleTap = hasDoubleTap;
        }

        @Override
        public String toString() {
            return "Datum [timeMs=" + timeMs + ", heartrateBpm=" + heartrateBpm + ", cadenceRpm="
                    + cadenceRpm + ", hasDoubleTap=" + hasDoubleTap + "]";
        }

    }

}
