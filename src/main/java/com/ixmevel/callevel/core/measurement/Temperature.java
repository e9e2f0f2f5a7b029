package com.ixmevel.callevel.core.measurement;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Class representing and manipulating a temperature measurement
 *
 * Mutability: None
 */
public class Temperature extends Measurement implements Parcelable {

    private final static String TAG = "Temperature";

    /**
     * Enum representing the units in which a temperature can be measured
     */
    public enum TemperatureUnits {
        FAHRENHEIT("F", R.string.global_fahrenheit),
        CELSIUS("C", R.string.global_celsius);

        /**
         * The offset is applied before scaling on the way to Celsius, and reversed after unscaling
         * on the way back.
         */
        private final static double FAHRENHEIT_TO_CELSIUS_OFFSET = -32;
        /**
         * 9.0 forces floating-point division, because 5/9 in integers would be 0 and zero out
         * every conversion.
         */
        private final static double FAHRENHEIT_TO_CELSIUS_SCALE_FACTOR = 5/9.0;

        private String serialized;
        private int uiString;
        TemperatureUnits(final String serialized, final int uiString) {
            this.serialized = serialized;
            this.uiString = uiString;
        }

        //Formula for converting from F to C
        public static double fahrenheitToCelsius(final double fahrenheitTemp) {
            // For example, 212 F gives (212 - 32) * 5/9 = 100 C.
            return (fahrenheitTemp + FAHRENHEIT_TO_CELSIUS_OFFSET) * FAHRENHEIT_TO_CELSIUS_SCALE_FACTOR;
        }

        //Formula for converting from C to F
        public static double celsiusToFahrenheit(final double celsiusTemp) {
            // Exact inverse of fahrenheitToCelsius: 100 C gives 100 / (5/9) + 32 = 212 F.
            return (celsiusTemp / FAHRENHEIT_TO_CELSIUS_SCALE_FACTOR) - FAHRENHEIT_TO_CELSIUS_OFFSET;
        }

        public String serialize() {
            return this.serialized;
        }

        public String getUiString(Context context) {
            return context.getString(this.uiString);
        }

        public static TemperatureUnits fromUiString(Context context, final String uiString) {
            for (final TemperatureUnits tu : TemperatureUnits.values()) {
                if (tu.getUiString(context).equals(uiString)) {
                    return tu;
                }
            }
            return null;
        }
    }

    /**
     * Constructor to create a measurement given a temperature magnitude
     * and set of units for the magnitude
     * @param magnitude the actual numerical value for the magnitude of
     * the temperature measurement. Please note that this value has NOT
     * been converted in any way and should represent the value as entered
     * by the user along with the correct units.
     * @param unit the units in which to save the temperature measurement
     */
    public Temperature(final double magnitude, final TemperatureUnits unit) {
        // The magnitude is always stored in Fahrenheit, and Celsius input is converted on entry. A
        // null unit throws NullPointerException from the enum switch.
        switch (unit) {
            case FAHRENHEIT: {
                this.magnitude = magnitude;
                break;
            }
            case CELSIUS: {
                this.magnitude = TemperatureUnits.celsiusToFahrenheit(magnitude);
                break;
            }
        }
    }

    /**
     * A null unit logs a warning and returns the raw Fahrenheit value instead of throwing.
     */
    public double getTempMagnitude(final TemperatureUnits t) {
        if (t != null) {
            switch (t) {
                case FAHRENHEIT:
                    return magnitude;
                case CELSIUS:
                    return TemperatureUnits.fahrenheitToCelsius(magnitude);
            }
        }
        LogUtil.w(TAG, "Attempt to convert to temperature with units set to null or unrecognized unit!");
        return magnitude;
    }

    /**
     * Private, so a Parcel can only be turned into a Temperature through CREATOR.
     */
    private Temperature(final Parcel source) {
        super(source);
    }

    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<Temperature> CREATOR = new Parcelable.Creator<Temperature>() {
                @Override
                public Temperature createFromParcel(final Parcel source) {
                    return new Temperature(source);
                }

                @Override
                public Temperature[] newArray(final int size) {
                    return new Temperature[size];
                }
            };

    /**
     * Defaults to exactly two fraction digits with units and no degree sign. For example, 70 F in
     * CELSIUS formats 21.11.
     */
    public String toString(Context context, final TemperatureUnits units) {
        return toString(context, units, 2, 2, false, true);
    }

    /**
     * units may be null only when shouldShowUnits is false, since getUiString is called on it
     * otherwise. Max is set before min, so a min above max raises max.
     */
    public String toString(Context context, final TemperatureUnits units, final int minFractionDigits, final int maxFractionDigits, final boolean shouldShowDegreesChar, final boolean shouldShowUnits) {
        Locale currentLocale = Locale.getDefault();

        final NumberFormat nf = NumberFormat.getInstance(currentLocale);
        nf.setMaximumFractionDigits(maxFractionDigits);
        nf.setMinimumFractionDigits(minFractionDigits);
        if (shouldShowDegreesChar) {
            if (shouldShowUnits) {
                return String.format("%s\u00B0 %s", nf.format(getTempMagnitude(units)), units.getUiString(context));
            } else {
                return String.format("%s\u00B0", nf.format(getTempMagnitude(units)));
            }
        } else {
            if (shouldShowUnits) {
                return String.format("%s %s", nf.format(getTempMagnitude(units)), units.getUiString(context));
            } else {
                return nf.format(getTempMagnitude(units));
            }
        }
    }
}
