/*
 * Decodes one fitness-machine measurement record from a Decoder into a map from
 * FEMeasurementDataType to a typed value, and can merge two decoded records into one. The decoding
 * constructor reads a header byte, then up to four flag bytes, then only the fields whose flag bit
 * is set, in a fixed order. Each raw integer is scaled into a datatype object or a plain number.
 * The header also marks whether the record starts or ends a series. The merging constructor lays a
 * newer record over an older one, and getValue looks up any field by type.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Energy;
import com.ralrevio.common.datatypes.EnergyConverter;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Torque;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class GCMeasurementPacket extends Packet implements FEMeasurement.Data {

    /**
     * Set once by either constructor and never changed; read back through isPacketStart and
     * isPacketEnd.
     */
    private final boolean packetStart;
    private final boolean packetEnd;

    public GCMeasurementPacket(Decoder decoder) {
        super(Type.GCMeasurementPacket);
        // EnumMap keys stay in enum order, and only the types whose flag bit was set get an entry.
        final Map<FEMeasurement.FEMeasurementDataType, Object> values = new EnumMap<FEMeasurement.FEMeasurementDataType, Object>(FEMeasurement.FEMeasurementDataType.class);

        // Slot 0 is the header and slots 1 to 4 are optional flag bytes; a slot that is not read
        // stays zero, so every field it governs counts as absent.
        final byte[] flags = new byte[5];

        flags[0] = (byte) decoder.uint8(); // header information
        // Header bits 0 to 3 each decide whether one more flag byte follows, checked in order,
        // e.g. header 0x03 reads flags[1] and flags[2] and leaves flags[3] and flags[4] at zero.
        if ((flags[0] & 0x01) > 0) { flags[1] = (byte) decoder.uint8(); } // field flags 
        if ((flags[0] & 0x02) > 0) { flags[2] = (byte) decoder.uint8(); }
        if ((flags[0] & 0x04) > 0) { flags[3] = (byte) decoder.uint8(); }
        if ((flags[0] & 0x08) > 0) { flags[4] = (byte) decoder.uint8(); }
        
        // Bits 4 and 5 of the header carry the series markers, e.g. header 0x31 sets both start
        // and end and reads one flag byte.
        this.packetStart = (flags[0] & 0b00010000) == 0b00010000; // header information 
        this.packetEnd =   (flags[0] & 0b00100000) == 0b00100000; // header information
        
        // Decoder.flags turns the five bytes into one boolean array, and the fixed indices below
        // pick each field's present bit from it.
        final boolean[] flagBits = Decoder.flags(flags);
        final boolean fieldElapsedWorkoutTimePresent    = flagBits[ 6];
        final boolean fieldRemainingWorkoutTimePresent  = flagBits[ 7];
        final boolean fieldHeartRatePresent             = flagBits[ 8];
        final boolean fieldLevelIntensityPresent        = flagBits[ 9];
        final boolean fieldResistancePresent            = flagBits[10];
        final boolean fieldSpeedPresent                 = flagBits[11];
        final boolean fieldCadencePresent               = flagBits[12];
        final boolean fieldMovementsPresent             = flagBits[13];
        final boolean fieldHDistancePresent             = flagBits[14];
        final boolean fieldVDistPresent                 = flagBits[15];
        final boolean fieldVDistNPresent                = flagBits[16];
        final boolean fieldEnergyPresent                = flagBits[17];
        final boolean fieldEnergyRatePresent            = flagBits[18];
        final boolean fieldMetsPresent                  = flagBits[19];
        final boolean fieldPowerPresent                 = flagBits[20];
        final boolean fieldTorquePresent                = flagBits[21];
        final boolean fieldGearPresent                  = flagBits[22];
        final boolean fieldGradePresent                 = flagBits[23];
        final boolean fieldAnglePresent                 = flagBits[24];
        final boolean fieldFloorRatePresent             = flagBits[25];
        final boolean fieldFloorsPresent                = flagBits[26];

        // Each read consumes bytes from the decoder, so these checks must stay in this order;
        // moving one line would shift every later field onto the wrong bytes.
        if (fieldElapsedWorkoutTimePresent)   { values.put(FEMeasurement.FEMeasurementDataType.ELAPSED_WORKOUT_TIME, TimePeriod.fromSeconds(decoder.uint16())); }        
        if (fieldRemainingWorkoutTimePresent) { values.put(FEMeasurement.FEMeasurementDataType.REMAINING_WORKOUT_TIME, TimePeriod.fromSeconds(decoder.uint16())); }        
        if (fieldHeartRatePresent)            { values.put(FEMeasurement.FEMeasurementDataType.HEARTRATE_BPM, decoder.uint8()); }            
        if (fieldLevelIntensityPresent)       { values.put(FEMeasurement.FEMeasurementDataType.LEVEL_INTENSITY, decoder.uint8()); }        
        // Resistance is stored as a bare double in tenths, e.g. raw 125 gives 12.5.
        if (fieldResistancePresent)           { values.put(FEMeasurement.FEMeasurementDataType.RESISTANCE, decoder.uint16() / 10.0d); }
        // Raw hundredths of km/h, e.g. raw 2550 gives 25.5 km/h.
        if (fieldSpeedPresent)                { values.put(FEMeasurement.FEMeasurementDataType.SPEED, Speed.fromKilometersPerHour(decoder.uint16() / 100.0d)); }
        if (fieldCadencePresent)              { values.put(FEMeasurement.FEMeasurementDataType.CADENCE, Rate.fromEventsPerMinute(decoder.uint16() / 10.0d)); }
        if (fieldMovementsPresent)            { values.put(FEMeasurement.FEMeasurementDataType.MOVEMENTS, decoder.uint16()); }
        // The 24-bit raw count is taken as whole meters with no scaling.
        if (fieldHDistancePresent)            { values.put(FEMeasurement.FEMeasurementDataType.HORIZONTAL_DISTANCE, Distance.fromMeters(decoder.uint24())); } // FIXME what units?? 
        if (fieldVDistPresent)                { values.put(FEMeasurement.FEMeasurementDataType.VERTICAL_DISTANCE, Distance.fromMeters(decoder.uint16() / 10.0d)); }
        if (fieldVDistNPresent)               { values.put(FEMeasurement.FEMeasurementDataType.VERTICAL_DISTANCE_NEGATIVE, Distance.fromMeters(decoder.uint16() / 10.0d)); }
        // The raw count is passed through EnergyConverter.Cal_to_metabolicJoules before being
        // wrapped in Energy.
        if (fieldEnergyPresent)               { values.put(FEMeasurement.FEMeasurementDataType.ENERGY, Energy.fromJoules(EnergyConverter.Cal_to_metabolicJoules(decoder.uint16()))); } // FIXME what units
        if (fieldEnergyRatePresent)           { values.put(FEMeasurement.FEMeasurementDataType.ENERGY_RATE, Rate.fromEventsPerHour(decoder.uint16())); } // FIXME what units
        if (fieldMetsPresent)                 { values.put(FEMeasurement.FEMeasurementDataType.METS, decoder.uint8() / 10.0d); }
        if (fieldPowerPresent)                { values.put(FEMeasurement.FEMeasurementDataType.POWER, Power.fromWatts(decoder.uint16())); }
        if (fieldTorquePresent)               { values.put(FEMeasurement.FEMeasurementDataType.TORQUE, Torque.fromNewtonMeters(decoder.uint16() / 10.0d)); }
        if (fieldGearPresent)                 { values.put(FEMeasurement.FEMeasurementDataType.GEAR, decoder.uint8()); }
        // Grade is in tenths of a percent, e.g. raw 35 gives 3.5 percent. Angle is in hundredths
        // of a degree, e.g. raw 250 gives 2.5 degrees.
        if (fieldGradePresent)                { values.put(FEMeasurement.FEMeasurementDataType.GRADE, Angle.fromPercent(decoder.uint16() / 10.0d)); }
        if (fieldAnglePresent)                { values.put(FEMeasurement.FEMeasurementDataType.ANGLE, Angle.fromDegrees(decoder.uint16() / 100.0d)); }
        if (fieldFloorRatePresent)            { values.put(FEMeasurement.FEMeasurementDataType.FLOOR_RATE, Rate.fromEventsPerMinute(decoder.uint16() / 100.0d)); }
        if (fieldFloorsPresent)               { values.put(FEMeasurement.FEMeasurementDataType.FLOORS, decoder.uint16() / 100.0d); }

        // Wrapped as unmodifiable, so the merging constructor can copy from this map while nothing
        // else changes it.
        this.mValues = Collections.unmodifiableMap(values);
    }
    
    /**
     * Convenience constructor to combine an existing GCMeasurementPacket with an additional one with 0 or more new values.
     * 
     * @param prior
     * @param additional
     */
    public GCMeasurementPacket(GCMeasurementPacket prior, GCMeasurementPacket additional) {
        super(Type.GCMeasurementPacket);
        final Map<FEMeasurement.FEMeasurementDataType, Object> values = new EnumMap<FEMeasurement.FEMeasurementDataType, Object>(FEMeasurement.FEMeasurementDataType.class);
        // A null prior is allowed and yields just the additional record's values.
        if (prior != null)
            values.putAll(prior.mValues);
        // Copied after prior, so a type present in both takes additional's value, e.g. prior speed
        // 20 and additional speed 25 give 25. A null additional throws NullPointerException.
        values.putAll(additional.mValues);
        this.mValues = Collections.unmodifiableMap(values);
        // The series markers come only from additional; prior's markers are dropped.
        this.packetStart = additional.isPacketStart();
        this.packetEnd   = additional.isPacketEnd();
    }

    // --------------------------------------------------------------------------------
    
    private final Map<FEMeasurement.FEMeasurementDataType,Object> mValues; // TODO super type here
    
    /**
     * Returns null for any type the record did not carry. Callers must cast to the type stored for
     * that field, such as TimePeriod, Speed or a boxed number.
     */
    public Object getValue(FEMeasurement.FEMeasurementDataType type) {
        return mValues.get(type);
    }
    
    /**
     * @return <code>true</code> if this packet is marked to indicate it is the end of a series of packets
     */
    public boolean isPacketEnd() {
        return packetEnd;
    }
    
    /**
     * @return <code>true</code> if this packet is marked to indicate it is the start of a series of packets
     */
    public boolean isPacketStart() {
        return packetStart;
    }
    
    @Override
    public String toString() {
        // Prints no field values, only the class name.
        return "GCMeasurementPacket []";
    }
    
    // --------------------------------------------------------------------------------

}
