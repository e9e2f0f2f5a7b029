/*
 * Holds one set of counting calibration settings and converts it to and from two byte arrays.
 * getData(0) packs a flags byte and the numeric settings, and getData(1) packs formatRevision and
 * exerciseType. fromData reads those two arrays back in the same field order and builds a new
 * instance. Every field is final and set once by the constructor; formatRevision is always 1.
 * equals and hashCode use every field except tag.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityControl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class CalibrationDataXCount implements ActivityControl.CalibrationData {
    
    private static final Logger L = new Logger("CalibrationDataXCount");
    
    /**
     * Compares every field except tag, so two instances that differ only in tag are equal;
     * hashCode leaves tag out as well, so the two methods agree.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CalibrationDataXCount other = (CalibrationDataXCount) obj;
        if (asymmetric != other.asymmetric)
            return false;
        if (axis != other.axis)
            return false;
        if (crossingsPerCount != other.crossingsPerCount)
            return false;
        if (cutoff != other.cutoff)
            return false;
        if (exerciseType != other.exerciseType)
            return false;
        if (filterFrequency != other.filterFrequency)
            return false;
        if (formatRevision != other.formatRevision)
            return false;
        if (maxAccelerationRange != other.maxAccelerationRange)
            return false;
        if (maxRepetitionDuration != other.maxRepetitionDuration)
            return false;
        if (minAccelerationRange != other.minAccelerationRange)
            return false;
        if (minRepetitionDuration != other.minRepetitionDuration)
            return false;
        if (sensorOrientation != other.sensorOrientation)
            return false;
        return true;
    }
    
    @Override
    public byte[] getData(int part) {
        // Part 0 carries flags and settings and part 1 carries the revision and exact exercise
        // type; fromData expects them back in that order.
        switch (part) {
        case 0:
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Bit 0 is set only when exerciseType is 1, bit 1 when asymmetric, and bit 7
                // always; for example exerciseType 1 with asymmetric gives 0x83, and exerciseType
                // 2 without it gives 0x80.
                int flags = 0x0;

                if (exerciseType == 1) {
                    flags |= 0x1;
                }

                if (asymmetric) {
                    flags |= 0x2;
                }

                // part 1 data follows
                flags |= 0x80; 

                baos.write(flags);

                // write(int) keeps only the low 8 bits, so each one-byte field is cut to 0..255;
                // an axis of 300 would be written as 44.
                baos.write(axis);
                baos.write(sensorOrientation);
                baos.write(filterFrequency);
                // cutoff is the only signed 16-bit field; the four duration and range fields are
                // unsigned 16-bit.
                baos.write(Encode.sint16_LE(cutoff));
                baos.write(crossingsPerCount);
                baos.write(Encode.uint16_LE(minRepetitionDuration));
                baos.write(Encode.uint16_LE(maxRepetitionDuration));
                baos.write(Encode.uint16_LE(minAccelerationRange));
                baos.write(Encode.uint16_LE(maxAccelerationRange));

                // The result is always 15 bytes: four single bytes, two for cutoff, one for
                // crossingsPerCount and eight for the four 16-bit values.
                return baos.toByteArray();
            } catch (IOException e) {
                // write(byte[]) comes from OutputStream and declares IOException, which is why
                // part 0 needs the try; the exception is rethrown as an AssertionError.
                throw new AssertionError(e.getMessage());
            }

        case 1: {
            // ByteArrayOutputStream.write(int) declares no IOException, so no try is needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Part 1 keeps the exact exerciseType, which flag bit 0 can only tell apart as 1 or
            // not 1; for exerciseType 3 the flag bit is clear and part 1 is [1, 3].
            baos.write(formatRevision);
            baos.write(exerciseType);

            return baos.toByteArray();
        }

        default:
            // Any part other than 0 or 1 fails here, so callers must ask only for those two.
            throw new AssertionError("Invalid part " + part);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (asymmetric ? 1231 : 1237);
        result = prime * result + axis;
        result = prime * result + crossingsPerCount;
        result = prime * result + cutoff;
        result = prime * result + exerciseType;
        result = prime * result + filterFrequency;
        result = prime * result + formatRevision;
        result = prime * result + maxAccelerationRange;
        result = prime * result + maxRepetitionDuration;
        result = prime * result + minAccelerationRange;
        result = prime * result + minRepetitionDuration;
        result = prime * result + sensorOrientation;
        return result;
    }

    @Override
    public String toString() {
        // Unlike equals and hashCode, the text includes tag.
        return "CalibrationDataXCount [tag=" + tag + ", axis=" + axis + ", exerciseType=" + exerciseType
                + ", sensorOrientation=" + sensorOrientation + ", filterFrequency="
                + filterFrequency + ", cutoff=" + cutoff + ", crossingsPerCount=" + crossingsPerCount
                + ", asymmetric=" + asymmetric + ", minRepetitionDuration="
                + minRepetitionDuration + ", maxRepetitionDuration=" + maxRepetitionDuration
                + ", minAccelerationRange=" + minAccelerationRange + ", maxAccelerationRange="
                + maxAccelerationRange + ", formatRevision=" + formatRevision + "]";
    }
    
    static class WFXCountingAxis_t {}

    static class WFXCountingExerciseType_t {}

    static class WFXCountingSensorOrientation_t {}

    private final String tag;

    private final int axis;
    
    private final int exerciseType;

    private final int sensorOrientation;

    private final int filterFrequency;

    private final int cutoff;

    private final int crossingsPerCount;

    private final boolean asymmetric;

    private final int minRepetitionDuration;

    private final int maxRepetitionDuration;

    private final int minAccelerationRange;

    private final int maxAccelerationRange;
    
    /**
     * Not a constructor parameter; the constructor always sets it to 1, including for objects
     * built by fromData.
     */
    private final int formatRevision; 
    
    CalibrationDataXCount(String tag, int axis, int exerciseType, int sensorOrientation, int filterFrequency, 
            int cutoff, int crossingsPerCount, boolean asymmetric, int minRepetitionDuration, 
            int maxRepetitionDuration, int minAccelerationRange, int maxAccelerationRange) {
        this.tag = tag;
        this.axis = axis;
        this.exerciseType = exerciseType;
        this.sensorOrientation = sensorOrientation;
        this.filterFrequency = filterFrequency;
        this.cutoff = cutoff;
        this.crossingsPerCount = crossingsPerCount;
        this.asymmetric = asymmetric;
        this.minRepetitionDuration = minRepetitionDuration;
        this.maxRepetitionDuration = maxRepetitionDuration;
        this.minAccelerationRange = minAccelerationRange;
        this.maxAccelerationRange = maxAccelerationRange;
        this.formatRevision = 1;
    }

    static CalibrationDataXCount fromData(byte[] part0data, byte[] part1data) {
        
        // Fields are read in the same order getData(0) writes them, starting with the flags byte.
        Decoder decoder = new Decoder(part0data);
        int flags = decoder.uint8();  // bit0 exercise type
        
        boolean provideOtherFields = (flags & 0x01) != 0;
        boolean asymmetric = (flags & 0x02) != 0;
        boolean hasThirdPart = (flags & 0x80) != 0;  // more fields
        
        // Flag bit 0 set gives 1 and clear gives 2; part 1 may override this below, so
        // exerciseType 3 comes back as 2 when part 1 is not read.
        int exerciseType = provideOtherFields ? 1 : 2;
        int axis = decoder.uint8();
        int sensorOrientation = decoder.uint8();
        int filterFrequency = decoder.uint8();
        int cutoff = decoder.sint16();
        int crossingsPerCount = decoder.uint8();
        int minRepetitionDuration = decoder.uint16();
        int maxRepetitionDuration = decoder.uint16();
        int minAccelerationRange = decoder.uint16();
        int maxAccelerationRange = decoder.uint16();
        
        // part1data is read only when bit 7 is set, and each byte only while some remain, so a
        // one-byte part 1 keeps the flag-derived exercise type.
        if (hasThirdPart) {
            Decoder decoder3 = new Decoder(part1data);
            
            if (decoder3.remaining() > 0) {
                decoder3.uint8(); // format revision, ignored
            }
            if (decoder3.remaining() > 0) {
                exerciseType = decoder3.uint8();
            }
        }
        
        // The tag is fixed to "fromData", which equals ignores, so an object decoded from
        // another's bytes can equal it.
        return new CalibrationDataXCount("fromData", axis, exerciseType, sensorOrientation, filterFrequency, 
                cutoff, crossingsPerCount, asymmetric, minRepetitionDuration, 
                maxRepetitionDuration, minAccelerationRange, maxAccelerationRange);
    }
}
