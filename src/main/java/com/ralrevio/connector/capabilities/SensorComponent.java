/*
 * Identifies one part of a multi-part sensor by type and number, with value equality so instances
 * can serve as map keys.
 */
package com.ralrevio.connector.capabilities;

public class SensorComponent {

    public enum ComponentType {
        UNKNOWN,
        SYSTEM,
        FRONT_DERAILLEUR,
        REAR_DERAILLEUR,
        LEFT_SHIFTER,
        RIGHT_SHIFTER,
        EXTENSION_SHIFTER_ONE,
        LEFT_EXTENSION_SHIFTER_ONE,
        RIGHT_EXTENSION_SHIFTER_ONE,
        EXTENSION_SHIFTER_TWO,
        LEFT_EXTENSION_SHIFTER_TWO,
        RIGHT_EXTENSION_SHIFTER_TWO,
        RIGHT_PEDAL,
        LEFT_PEDAL
    }
    
    /**
     * Shared instance for a sensor that is one whole unit, SYSTEM number 0; new
     * SensorComponent(SYSTEM, 0) equals it.
     */
    public static final SensorComponent SINGLE_COMPONENT_SYSTEM = new SensorComponent(ComponentType.SYSTEM,0);

    private final ComponentType mComponentType;
    private final int mComponentNumber;

    public SensorComponent(ComponentType componentType, int componentNumber) {
        this.mComponentType = componentType;
        this.mComponentNumber = componentNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SensorComponent that = (SensorComponent) o;

        // Two components are equal only when both type and number match, so LEFT_PEDAL 0 and
        // RIGHT_PEDAL 0 differ.
        if (mComponentNumber != that.mComponentNumber)
            return false;
        return mComponentType == that.mComponentType;

    }

    @Override
    public int hashCode() {
        // Throws NullPointerException if built with a null type; enum hash codes are identity
        // based, so values differ between runs and must not be stored.
        int result = mComponentType.hashCode();
        result = 31 * result + mComponentNumber;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SensorComponent{");
        sb.append("mComponentType=").append(mComponentType);
        sb.append(", mComponentNumber=").append(mComponentNumber);
        sb.append('}');
        return sb.toString();
    }
}
