/*
 * Carries two optical readings from a muscle oxygen sensor, each paired with the state reported
 * for it, so consumers check the state before trusting the number. All four values are set once by
 * the constructor and returned by getters. Nothing is decoded here: the caller supplies the values
 * already as Doubles.
 */
package com.ralrevio.connector.packets.muscleoxygen;

import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.packets.Packet;

/**
 * A muscle oxygen reading: the total hemoglobin concentration and the current saturated
 * hemoglobin percent, each with the state of its optical measurement. A value whose state is not
 * valid may be null.
 */
public class MuscleOxygenPacket extends Packet {

    private final OpticalMeasurementState totalHemoglobinConcentrationReadingState;
    /**
     * Boxed so it can be null, so read it through the matching state and a null check, since
     * unboxing a null throws NullPointerException.
     */
    private final Double totalHemoglobinConcentration;
    private final OpticalMeasurementState saturatedHemoglobinPercentReadingState;
    private final Double saturatedHemoglobinPercent;

    public MuscleOxygenPacket(OpticalMeasurementState totalHemoglobinConcentrationReadingState,
                              Double totalHemoglobinConcentration,
                              OpticalMeasurementState saturatedHemoglobinPercentReadingState,
                              Double saturatedHemoglobinPercent) {
        // No timestamp is passed to the base, unlike the measurement packets built with timeMs.
        super(Type.MuscleOxygenPacket);
        this.totalHemoglobinConcentrationReadingState = totalHemoglobinConcentrationReadingState;
        this.totalHemoglobinConcentration = totalHemoglobinConcentration;
        this.saturatedHemoglobinPercentReadingState = saturatedHemoglobinPercentReadingState;
        this.saturatedHemoglobinPercent = saturatedHemoglobinPercent;
    }

    public OpticalMeasurementState getTotalHemoglobinConcentrationReadingState() {
        return totalHemoglobinConcentrationReadingState;
    }

    public Double getTotalHemoglobinConcentration() {
        return totalHemoglobinConcentration;
    }

    public OpticalMeasurementState getSaturatedHemoglobinPercentReadingState() {
        return saturatedHemoglobinPercentReadingState;
    }

    public Double getSaturatedHemoglobinPercent() {
        return saturatedHemoglobinPercent;
    }

    @Override
    public String toString() {
        // String concatenation prints null for a missing value, so the log line shows each value
        // next to its state.
        return "MuscleOxygenPacket [thb=" + totalHemoglobinConcentration + " " + totalHemoglobinConcentrationReadingState
                + ", smo2=" + saturatedHemoglobinPercent + " " + saturatedHemoglobinPercentReadingState + "]";
    }
}
