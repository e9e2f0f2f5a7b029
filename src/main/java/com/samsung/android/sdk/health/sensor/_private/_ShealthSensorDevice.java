/*
 * Defines the Parcel formats that carry a sensor device description, single health measurements,
 * and command and response messages between processes. _ShealthSensorDevice writes its identity
 * fields, a Bundle and a list of integer data-type codes. Each _Health subclass pairs a positional
 * writeToParcel with a private readFromParcel that must read the same values in the same order and
 * width, and getDataType returns a fixed code. _HealthParcelable writes that code before the
 * measurement and switches on it when reading, so the receiver rebuilds the matching subclass.
 * Response embeds a device and a result Bundle, and Command carries an id and a parameter Bundle.
 */
package com.samsung.android.sdk.health.sensor._private;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.health.sensor.ShealthSensorDevice;
import com.samsung.android.sdk.health.sensor._SensorService;

import java.util.ArrayList;
import java.util.List;

/**
 * The field order shared by writeToParcel and readFromParcel is the wire contract, so a new field
 * must be added at the same position in both methods.
 */
public class _ShealthSensorDevice extends ShealthSensorDevice implements Parcelable {

    private String deviceId;
    private String originalDeviceName;
    private String deviceName;
    private String manufacturer;
    private String serialNumber;
    private int deviceType;
    private int deviceSubType;
    private String protocol;
    private int connectivityType;
    /**
     * Extra key/value data travels as a Bundle and may be null, which writeBundle and readBundle
     * carry through as null.
     */
    private Bundle devices;
    /**
     * Holds the integer data-type codes for this device; getDataType hands out this same list
     * instance, so callers that change it change the device.
     */
    private List<Integer> dataTypeList;

    /**
     * Always starts with an empty list so that readFromParcel can fill it in place; readList needs
     * an existing list to append to.
     */
    public _ShealthSensorDevice() {
        dataTypeList = new ArrayList<>();
    }

    /**
     * Chains to the no-arg constructor first because readFromParcel adds to dataTypeList rather
     * than assigning it.
     */
    public _ShealthSensorDevice(Parcel in) {
        this();
        readFromParcel(in);
    }

    /**
     * Reads eleven values in exactly the order writeToParcel wrote them: five strings, two ints, a
     * string, an int, a Bundle and the list; a mismatch in order or type shifts every later read
     * onto the wrong bytes.
     */
    private void readFromParcel(Parcel in) {
        deviceId = in.readString();
        originalDeviceName = in.readString();
        deviceName = in.readString();
        manufacturer = in.readString();
        serialNumber = in.readString();
        deviceType = in.readInt();
        deviceSubType = in.readInt();
        protocol = in.readString();
        connectivityType = in.readInt();
        // The Bundle is read without a class loader, so custom Parcelable values inside it need a
        // loader set before their keys are read.
        devices = in.readBundle();
        // Adds the decoded entries to the empty list created by the constructor.
        in.readList(dataTypeList, Integer.class.getClassLoader());
    }

    /**
     * Used by Parcel.readParcelable and by the binder framework to rebuild a device;
     * createFromParcel hands the parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<_ShealthSensorDevice> CREATOR = new Parcelable.Creator<_ShealthSensorDevice>() {
        public _ShealthSensorDevice createFromParcel(Parcel in) {
            return new _ShealthSensorDevice(in);
        }

        public _ShealthSensorDevice[] newArray(int size) {
            return new _ShealthSensorDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order that readFromParcel expects; none of the writes here
     * use flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(originalDeviceName);
        dest.writeString(deviceName);
        dest.writeString(manufacturer);
        dest.writeString(serialNumber);
        dest.writeInt(deviceType);
        dest.writeInt(deviceSubType);
        dest.writeString(protocol);
        dest.writeInt(connectivityType);
        dest.writeBundle(devices);
        dest.writeList(dataTypeList);
    }

    /**
     * Returns the live list, so additions or removals by the caller are seen by writeToParcel.
     */
    public List<Integer> getDataType() {
        return dataTypeList;
    }

    /**
     * Always returns null; no service binder is attached to a device by this class.
     */
    public _SensorService getServiceBinder() {
        return null;
    }

    /**
     * Type-tagged envelope for one measurement, written as an int code followed by that
     * measurement's own fields, so one parcel type can carry any of the eighteen _Health classes.
     */
    public static class _HealthParcelable implements Parcelable {

        /**
         * Set only in readFromParcel, since the only constructor takes a Parcel; it stays null
         * when the leading code matches no case.
         */
        private _Health _data;

        public _HealthParcelable(Parcel in) {
            readFromParcel(in);
        }

        /**
         * Writes the getDataType code first so the reader can choose the subclass. For example, a
         * _Stress is written as the int 15, then its long time and int state, and readFromParcel
         * reads 15 and builds a _Stress from the next two values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (_data != null) {
                dest.writeInt(_data.getDataType());
                _data.writeToParcel(dest, flags);
            } else {
                // 0 matches no case in readFromParcel, so a null measurement is read back as null
                // and nothing after the tag is consumed.
                dest.writeInt(0);
            }
        }

        private void readFromParcel(Parcel in) {
            // Each case code below equals the getDataType value of the class it builds, so
            // renumbering one side requires renumbering the other.
            int dataType = in.readInt();

            // The leading int is the data type written by writeToParcel
            switch (dataType) {
                case 1:
                    _data = new _Weight(in);
                    break;
                case 2:
                    _data = new _BloodPressure(in);
                    break;
                case 3:
                    _data = new _BloodGlucose(in);
                    break;
                case 4:
                    _data = new _HeartRateMonitor(in);
                    break;
                case 5:
                    _data = new _Pedometer(in);
                    break;
                case 6:
                    _data = new _Location(in);
                    break;
                case 7:
                    _data = new _BodyTemperature(in);
                    break;
                case 8:
                    _data = new _Fitness(in);
                    break;
                case 9:
                    _data = new _Electrocardiogram(in);
                    break;
                case 10:
                    _data = new _PulseOximeter(in);
                    break;
                case 11:
                    _data = new _Humidity(in);
                    break;
                case 12:
                    _data = new _Temperature(in);
                    break;
                case 13:
                    _data = new _Exercise(in);
                    break;
                case 14:
                    _data = new _Sleep(in);
                    break;
                case 15:
                    _data = new _Stress(in);
                    break;
                case 16:
                    _data = new _Coaching(in);
                    break;
                case 17:
                    _data = new _CoachingResult(in);
                    break;
                case 18:
                    _data = new _Profile(in);
                    break;
            }
        }

        public static final Parcelable.Creator<_HealthParcelable> CREATOR = new Parcelable.Creator<_HealthParcelable>() {
            public _HealthParcelable createFromParcel(Parcel in) {
                return new _HealthParcelable(in);
            }

            public _HealthParcelable[] newArray(int size) {
                return new _HealthParcelable[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returned as the _Health interface; callers cast it to the concrete class that
         * getDataType identifies.
         */
        public _Health getData() {
            return _data;
        }
    }

    /**
     * Common contract for every parcelable measurement: getDataType supplies the tag that
     * _HealthParcelable writes and switches on.
     */
    public interface _Health extends Parcelable {
        int getDataType();
    }

    /**
     * Body-composition measurement with code 1; its fields come from Weight and are written by
     * position only, with no names or tags.
     */
    public static class _Weight extends Weight implements _Health {

        public _Weight() {
        }

        /**
         * Every measurement's Parcel constructor follows this pattern: run the no-arg constructor,
         * then read the fields in write order.
         */
        public _Weight(Parcel in) {
            this();
            readFromParcel(in);
        }

        /**
         * Reads 21 values: the long timestamp, eight value and unit pairs each written as float
         * then int (weight through boneMass), three floats from bodyMassIndex to
         * activityMetabolicRate, and the int bodyAge.
         */
        private void readFromParcel(Parcel in) {
            time = in.readLong();
            weight = in.readFloat();
            weightUnit = in.readInt();
            height = in.readFloat();
            heightUnit = in.readInt();
            bodyFat = in.readFloat();
            bodyFatUnit = in.readInt();
            visceralFat = in.readFloat();
            visceralFatUnit = in.readInt();
            skeletalMuscle = in.readFloat();
            skeletalMuscleUnit = in.readInt();
            bodyWater = in.readFloat();
            bodyWaterUnit = in.readInt();
            muscleMass = in.readFloat();
            muscleMassUnit = in.readInt();
            boneMass = in.readFloat();
            boneMassUnit = in.readInt();
            bodyMassIndex = in.readFloat();
            bodyMetabolicRate = in.readFloat();
            activityMetabolicRate = in.readFloat();
            bodyAge = in.readInt();
        }

        public static final Parcelable.Creator<_Weight> CREATOR = new Parcelable.Creator<_Weight>() {
            public _Weight createFromParcel(Parcel in) {
                return new _Weight(in);
            }

            public _Weight[] newArray(int size) {
                return new _Weight[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors readFromParcel write for write; writing a float where the reader expects an int
         * would misread every field after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeFloat(weight);
            dest.writeInt(weightUnit);
            dest.writeFloat(height);
            dest.writeInt(heightUnit);
            dest.writeFloat(bodyFat);
            dest.writeInt(bodyFatUnit);
            dest.writeFloat(visceralFat);
            dest.writeInt(visceralFatUnit);
            dest.writeFloat(skeletalMuscle);
            dest.writeInt(skeletalMuscleUnit);
            dest.writeFloat(bodyWater);
            dest.writeInt(bodyWaterUnit);
            dest.writeFloat(muscleMass);
            dest.writeInt(muscleMassUnit);
            dest.writeFloat(boneMass);
            dest.writeInt(boneMassUnit);
            dest.writeFloat(bodyMassIndex);
            dest.writeFloat(bodyMetabolicRate);
            dest.writeFloat(activityMetabolicRate);
            dest.writeInt(bodyAge);
        }

        /**
         * Code 1 selects _Weight in _HealthParcelable.readFromParcel.
         */
        @Override
        public int getDataType() {
            return 1;
        }
    }

    /**
     * Blood-pressure measurement with code 2: a long timestamp, systolic and diastolic as floats,
     * pulse as an int and mean as a float.
     */
    public static class _BloodPressure extends BloodPressure implements _Health {

        public _BloodPressure() {
        }

        public _BloodPressure(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_BloodPressure> CREATOR = new Parcelable.Creator<_BloodPressure>() {
            public _BloodPressure createFromParcel(
                    Parcel in) {
                return new _BloodPressure(in);
            }

            public _BloodPressure[] newArray(int size) {
                return new _BloodPressure[size];
            }
        };

        /**
         * The order and types here must match the five writes in writeToParcel below.
         */
        private void readFromParcel(Parcel in) {
            time = in.readLong();
            systolic = in.readFloat();
            diastolic = in.readFloat();
            pulse = in.readInt();
            mean = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeFloat(systolic);
            dest.writeFloat(diastolic);
            dest.writeInt(pulse);
            dest.writeFloat(mean);
        }

        @Override
        public int getDataType() {
            return 2;
        }
    }

    /**
     * Blood-glucose measurement with code 3, made up of eight values.
     */
    public static class _BloodGlucose extends BloodGlucose implements _Health {


        public _BloodGlucose() {
        }

        public _BloodGlucose(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_BloodGlucose> CREATOR = new Parcelable.Creator<_BloodGlucose>() {
            public _BloodGlucose createFromParcel(
                    Parcel in) {
                return new _BloodGlucose(in);
            }

            public _BloodGlucose[] newArray(int size) {
                return new _BloodGlucose[size];
            }
        };

        /**
         * mealTime is a second long after the timestamp, and both longs must keep these positions
         * because a long takes more parcel space than the ints next to it.
         */
        private void readFromParcel(Parcel in) {
            time = in.readLong();
            sampleSource = in.readInt();
            sampleType = in.readInt();
            glucose = in.readFloat();
            glucoseUnit = in.readInt();
            mealTime = in.readLong();
            mealType = in.readInt();
            mean = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeInt(sampleSource);
            dest.writeInt(sampleType);
            dest.writeFloat(glucose);
            dest.writeInt(glucoseUnit);
            dest.writeLong(mealTime);
            dest.writeInt(mealType);
            dest.writeFloat(mean);
        }

        @Override
        public int getDataType() {
            return 3;
        }
    }

    /**
     * Heart-rate measurement with code 4: only a long timestamp and an int rate.
     */
    public static class _HeartRateMonitor extends HeartRateMonitor implements _Health {


        public _HeartRateMonitor() {
        }

        public _HeartRateMonitor(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_HeartRateMonitor> CREATOR = new Parcelable.Creator<_HeartRateMonitor>() {
            public _HeartRateMonitor createFromParcel(
                    Parcel in) {
                return new _HeartRateMonitor(in);
            }

            public _HeartRateMonitor[] newArray(int size) {
                return new _HeartRateMonitor[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        private void readFromParcel(Parcel in) {
            time = in.readLong();
            heartRate = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeInt(heartRate);
        }

        @Override
        public int getDataType() {
            return 4;
        }
    }

    /**
     * Step-count measurement with code 5.
     */
    public static class _Pedometer extends Pedometer implements _Health {


        public _Pedometer() {
        }

        public _Pedometer(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Pedometer> CREATOR = new Parcelable.Creator<_Pedometer>() {
            public _Pedometer createFromParcel(
                    Parcel in) {
                return new _Pedometer(in);
            }

            public _Pedometer[] newArray(int size) {
                return new _Pedometer[size];
            }
        };

        /**
         * Reads the timestamp, three float and int value and unit pairs for distance, calories and
         * speed, then seven ints from stepType to samplePosition.
         */
        private void readFromParcel(Parcel in) {
            time = in.readLong();
            distance = in.readFloat();
            distanceUnit = in.readInt();
            calories = in.readFloat();
            caloriesUnit = in.readInt();
            speed = in.readFloat();
            speedUnit = in.readInt();
            stepType = in.readInt();
            totalStep = in.readInt();
            runStep = in.readInt();
            walkStep = in.readInt();
            updownStep = in.readInt();
            samplePosition = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeFloat(distance);
            dest.writeInt(distanceUnit);
            dest.writeFloat(calories);
            dest.writeInt(caloriesUnit);
            dest.writeFloat(speed);
            dest.writeInt(speedUnit);
            dest.writeInt(stepType);
            dest.writeInt(totalStep);
            dest.writeInt(runStep);
            dest.writeInt(walkStep);
            dest.writeInt(updownStep);
            dest.writeInt(samplePosition);
        }

        @Override
        public int getDataType() {
            return 5;
        }
    }

    /**
     * Location fix with code 6: a timestamp, three doubles for latitude, longitude and altitude,
     * and a float accuracy.
     */
    public static class _Location extends Location implements _Health {

        public _Location() {
        }

        public _Location(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Location> CREATOR = new Parcelable.Creator<_Location>() {
            public _Location createFromParcel(Parcel in) {
                return new _Location(in);
            }

            public _Location[] newArray(int size) {
                return new _Location[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Latitude, longitude and altitude are doubles, while accuracy is read as a float; the
         * reader must keep those widths.
         */
        private void readFromParcel(Parcel in) {
            time = in.readLong();
            latitude = in.readDouble();
            longitude = in.readDouble();
            altitude = in.readDouble();
            accuracy = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeDouble(altitude);
            dest.writeFloat(accuracy);
        }

        @Override
        public int getDataType() {
            return 6;
        }
    }

    /**
     * Body-temperature measurement with code 7: a timestamp, a float value, then ints for unit and
     * type.
     */
    public static class _BodyTemperature extends BodyTemperature implements _Health {

        public _BodyTemperature() {
        }

        public _BodyTemperature(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_BodyTemperature> CREATOR = new Parcelable.Creator<_BodyTemperature>() {
            public _BodyTemperature createFromParcel(
                    Parcel in) {
                return new _BodyTemperature(in);
            }

            public _BodyTemperature[] newArray(int size) {
                return new _BodyTemperature[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        private void readFromParcel(Parcel in) {
            time = in.readLong();
            temperature = in.readFloat();
            temperatureUnit = in.readInt();
            temperatureType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeFloat(temperature);
            dest.writeInt(temperatureUnit);
            dest.writeInt(temperatureType);
        }

        @Override
        public int getDataType() {
            return 7;
        }
    }

    /**
     * Fitness-equipment measurement with code 8, made of 26 values of mixed widths: four longs,
     * two doubles, seven ints and thirteen floats.
     */
    public static class _Fitness extends Fitness implements _Health {

        public _Fitness() {
        }

        public _Fitness(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Fitness> CREATOR = new Parcelable.Creator<_Fitness>() {
            public _Fitness createFromParcel(Parcel in) {
                return new _Fitness(in);
            }

            public _Fitness[] newArray(int size) {
                return new _Fitness[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * cumulativeCaloriesUnit and speedUnit are read last, away from the values they belong to,
         * so they must keep these last two positions to match writeToParcel.
         */
        private void readFromParcel(Parcel in) {
            time = in.readLong();
            equipmentType = in.readInt();
            duration = in.readLong();
            cumulativeDistance = in.readFloat();
            cumulativeDistanceUnit = in.readInt();
            instantaneousSpeed = in.readFloat();
            instantaneousHeartRate = in.readInt();
            cycleLength = in.readFloat();
            inclinePercent = in.readFloat();
            resistanceLevel = in.readInt();
            intantaneousMet = in.readFloat();
            calorieBurnRate = in.readFloat();
            cumulativeCalories = in.readFloat();
            cadencePerMinute = in.readFloat();
            cadence = in.readLong();
            cumulativeAltitudeGain = in.readDouble();
            cumulativeAltitudeLoss = in.readDouble();
            meanSpeed = in.readFloat();
            maxSpeed = in.readFloat();
            meanHeartRate = in.readFloat();
            maxHeartRate = in.readInt();
            meanCadence = in.readFloat();
            maxCadence = in.readLong();
            power = in.readFloat();
            cumulativeCaloriesUnit = in.readInt();
            speedUnit = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeInt(equipmentType);
            dest.writeLong(duration);
            dest.writeFloat(cumulativeDistance);
            dest.writeInt(cumulativeDistanceUnit);
            dest.writeFloat(instantaneousSpeed);
            dest.writeInt(instantaneousHeartRate);
            dest.writeFloat(cycleLength);
            dest.writeFloat(inclinePercent);
            dest.writeInt(resistanceLevel);
            dest.writeFloat(intantaneousMet);
            dest.writeFloat(calorieBurnRate);
            dest.writeFloat(cumulativeCalories);
            dest.writeFloat(cadencePerMinute);
            dest.writeLong(cadence);
            dest.writeDouble(cumulativeAltitudeGain);
            dest.writeDouble(cumulativeAltitudeLoss);
            dest.writeFloat(meanSpeed);
            dest.writeFloat(maxSpeed);
            dest.writeFloat(meanHeartRate);
            dest.writeInt(maxHeartRate);
            dest.writeFloat(meanCadence);
            dest.writeLong(maxCadence);
            dest.writeFloat(power);
            dest.writeInt(cumulativeCaloriesUnit);
            dest.writeInt(speedUnit);
        }

        @Override
        public int getDataType() {
            return 8;
        }
    }

    /**
     * Electrocardiogram measurement with code 9: a timestamp, an int heart rate and an int
     * waveform array.
     */
    public static class _Electrocardiogram extends Electrocardiogram implements _Health {

        public _Electrocardiogram() {
        }

        public _Electrocardiogram(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Electrocardiogram> CREATOR = new Parcelable.Creator<_Electrocardiogram>() {
            public _Electrocardiogram createFromParcel(Parcel in) {
                return new _Electrocardiogram(in);
            }

            public _Electrocardiogram[] newArray(int size) {
                return new _Electrocardiogram[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        private void readFromParcel(Parcel in) {
            time = in.readLong();
            heartRate = in.readInt();
            // createIntArray makes a new array sized by the length that writeIntArray wrote first,
            // so any waveform length fits; a null array comes back as null.
            electroWave = in.createIntArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeInt(heartRate);
            dest.writeIntArray(electroWave);
        }

        @Override
        public int getDataType() {
            return 9;
        }
    }

    /**
     * Pulse-oximeter measurement with code 10; unlike most measurements, its format carries no
     * timestamp.
     */
    public static class _PulseOximeter extends PulseOximeter implements _Health {

        public _PulseOximeter() {
        }

        public _PulseOximeter(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_PulseOximeter> CREATOR = new Parcelable.Creator<_PulseOximeter>() {
            public _PulseOximeter createFromParcel(Parcel in) {
                return new _PulseOximeter(in);
            }

            public _PulseOximeter[] newArray(int size) {
                return new _PulseOximeter[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The int heartRate is read first, then the float saturation, matching writeToParcel.
         */
        private void readFromParcel(Parcel in) {
            heartRate = in.readInt();
            saturationOfOxygen = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(heartRate);
            dest.writeFloat(saturationOfOxygen);
        }

        @Override
        public int getDataType() {
            return 10;
        }
    }

    /**
     * Humidity measurement with code 11: an int accuracy followed by a float humidity.
     */
    public static class _Humidity extends Humidity implements _Health {

        public _Humidity() {
        }

        public _Humidity(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Humidity> CREATOR = new Parcelable.Creator<_Humidity>() {
            public _Humidity createFromParcel(Parcel in) {
                return new _Humidity(in);
            }

            public _Humidity[] newArray(int size) {
                return new _Humidity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        private void readFromParcel(Parcel in) {
            accuracy = in.readInt();
            humidity = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(accuracy);
            dest.writeFloat(humidity);
        }

        @Override
        public int getDataType() {
            return 11;
        }
    }

    /**
     * Temperature measurement with code 12, with the same two-value layout as _Humidity: int
     * accuracy, then float temperature.
     */
    public static class _Temperature extends Temperature implements _Health {

        public _Temperature() {
        }

        public _Temperature(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Temperature> CREATOR = new Parcelable.Creator<_Temperature>() {
            public _Temperature createFromParcel(Parcel in) {
                return new _Temperature(in);
            }

            public _Temperature[] newArray(int size) {
                return new _Temperature[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        private void readFromParcel(Parcel in) {
            accuracy = in.readInt();
            temperature = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(accuracy);
            dest.writeFloat(temperature);
        }

        @Override
        public int getDataType() {
            return 12;
        }
    }

    /**
     * Exercise summary with code 13: four scalar values and a fitness level, plus a nested
     * coaching result and an array of location fixes.
     */
    public static class _Exercise extends Exercise implements _Health {

        public _Exercise() {
        }

        public _Exercise(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Exercise> CREATOR = new Parcelable.Creator<_Exercise>() {
            public _Exercise createFromParcel(Parcel in) {
                return new _Exercise(in);
            }

            public _Exercise[] newArray(int size) {
                return new _Exercise[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The nested objects are read with the class loaders of their own classes so that Parcel
         * can find the class names stored by writeParcelable and writeParcelableArray.
         */
        private void readFromParcel(Parcel in) {
            duration = in.readLong();
            calorie = in.readDouble();
            heartRate = in.readDouble();
            distance = in.readDouble();
            fitnessLevel = in.readInt();
            // Returns null when the writer passed a null coachingResult.
            coachingResult = in.readParcelable(_CoachingResult.class.getClassLoader());
            // Each element comes back as a _Location built through its CREATOR, or as null, and is
            // copied into a new Location array of the same length.
            Parcelable[] tmpLocations = in.readParcelableArray(_Location.class.getClassLoader());
            location = new Location[tmpLocations.length];
            for (int i = 0; i < tmpLocations.length; i++) {
                location[i] = (Location) tmpLocations[i];
            }
        }

        /**
         * Requires location to be non-null with every element a _Location or null, and
         * coachingResult to be a _CoachingResult or null; otherwise location.length or one of the
         * casts throws.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(duration);
            dest.writeDouble(calorie);
            dest.writeDouble(heartRate);
            dest.writeDouble(distance);
            dest.writeInt(fitnessLevel);
            dest.writeParcelable((_CoachingResult)coachingResult, flags);
            // The copy gives writeParcelableArray an array typed as _Location, which is
            // Parcelable.
            _Location[] tmpLocations = new _Location[location.length];
            for (int i = 0; i < location.length; i++) {
                tmpLocations[i] = (_Location)location[i];
            }
            dest.writeParcelableArray(tmpLocations, flags);
        }

        @Override
        public int getDataType() {
            return 13;
        }

        /**
         * Builds a one-line summary and needs coachingResult to be non-null, since its toString is
         * called directly.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[EXERCISE] ");
            sb.append("time=").append(time);
            sb.append(", duration = ").append(duration);
            sb.append(", calorie =").append(calorie);
            sb.append(", heartRate = ").append(heartRate);
            sb.append(", distance =").append(distance);
            sb.append(", fitnessLevel = ").append(fitnessLevel);
            sb.append(", coachingResult =").append(coachingResult.toString());

            return sb.toString();
        }
    }

    /**
     * Coaching state with code 16.
     */
    public static class _Coaching extends Coaching implements _Health {

        public _Coaching() {
        }

        public _Coaching(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Coaching> CREATOR = new Parcelable.Creator<_Coaching>() {
            public _Coaching createFromParcel(Parcel in) {
                return new _Coaching(in);
            }

            public _Coaching[] newArray(int size) {
                return new _Coaching[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * ac and maxHeartRate travel together as a char array of length 2; readCharArray needs the
         * written length to equal the array given to it, and Parcel throws a RuntimeException when
         * they differ.
         */
        private void readFromParcel(Parcel in) {
            char[] tmpValues = new char[2];
            in.readCharArray(tmpValues);
            ac = tmpValues[0];
            maxHeartRate = tmpValues[1];

            // The other nine values, four longs and five ints, follow in the exact order of
            // writeToParcel.
            maxMET = in.readLong();
            recourceRecovery = in.readInt();
            startDate = in.readLong();
            trainingLevel = in.readInt();
            lastTrainingLevelUpdate = in.readLong();
            previousTrainingLevel = in.readInt();
            previousToPreviousTrainingLevel = in.readInt();
            latestFeedbackPhraseNumber = in.readInt();
            latestExerciseTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Packs the two chars into an array of exactly length 2 so that it matches the array
            // readFromParcel prepares.
            char[] tmpValues = new char[2];
            tmpValues[0] = ac;
            tmpValues[1] = maxHeartRate;
            dest.writeCharArray(tmpValues);

            dest.writeLong(maxMET);
            dest.writeInt(recourceRecovery);
            dest.writeLong(startDate);
            dest.writeInt(trainingLevel);
            dest.writeLong(lastTrainingLevelUpdate);
            dest.writeInt(previousTrainingLevel);
            dest.writeInt(previousToPreviousTrainingLevel);
            dest.writeInt(latestFeedbackPhraseNumber);
            dest.writeLong(latestExerciseTime);
        }

        @Override
        public int getDataType() {
            return 16;
        }
    }

    /**
     * Coaching result with code 17; inside _Exercise it is written with writeParcelable, so there
     * it travels with its class name instead of the int code.
     */
    public static class _CoachingResult extends CoachingResult implements _Health {

        public _CoachingResult() {
        }

        public _CoachingResult(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_CoachingResult> CREATOR = new Parcelable.Creator<_CoachingResult>() {
            public _CoachingResult createFromParcel(Parcel in) {
                return new _CoachingResult(in);
            }

            public _CoachingResult[] newArray(int size) {
                return new _CoachingResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads a long end time, a double distance, then three ints, matching writeToParcel.
         */
        private void readFromParcel(Parcel in) {
            endTime = in.readLong();
            distance = in.readDouble();
            eteTrainingLoadPeak = in.readInt();
            eteMaxMET = in.readInt();
            eteResourceRecovery = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(endTime);
            dest.writeDouble(distance);
            dest.writeInt(eteTrainingLoadPeak);
            dest.writeInt(eteMaxMET);
            dest.writeInt(eteResourceRecovery);
        }

        @Override
        public int getDataType() {
            return 17;
        }

        /**
         * Builds a summary that starts with a tag and puts the fields after a line break.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[COACHINGRESULT]");
            sb.append("\n endTime =").append(endTime);
            sb.append(", distance = ").append(distance);
            sb.append(", eteTrainingLoadPeak =").append(eteTrainingLoadPeak);
            sb.append(", eteMaxMET = ").append(eteMaxMET);
            sb.append(", eteResourceRecovery =").append(eteResourceRecovery);

            return sb.toString();
        }
    }

    /**
     * Sleep record with code 14: start and end times, an efficiency double, then a status int
     * array and a time long array.
     */
    public static class _Sleep extends Sleep implements _Health {

        public _Sleep() {
        }

        public _Sleep(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Sleep> CREATOR = new Parcelable.Creator<_Sleep>() {
            public _Sleep createFromParcel(Parcel in) {
                return new _Sleep(in);
            }

            public _Sleep[] newArray(int size) {
                return new _Sleep[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Both arrays carry their own length, so each can have any size or be null; the code does
         * not check that status and time have the same length.
         */
        private void readFromParcel(Parcel in) {
            startTime = in.readLong();
            endTime = in.readLong();
            efficiency = in.readDouble();
            status = in.createIntArray();
            time = in.createLongArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            dest.writeDouble(efficiency);
            dest.writeIntArray(status);
            dest.writeLongArray(time);
        }

        @Override
        public int getDataType() {
            return 14;
        }
    }

    /**
     * Stress measurement with code 15: a timestamp and an int state.
     */
    public static class _Stress extends Stress implements _Health {

        public _Stress() {
        }

        public _Stress(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Stress> CREATOR = new Parcelable.Creator<_Stress>() {
            public _Stress createFromParcel(Parcel in) {
                return new _Stress(in);
            }

            public _Stress[] newArray(int size) {
                return new _Stress[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        private void readFromParcel(Parcel in) {
            time = in.readLong();
            state = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeInt(state);
        }

        @Override
        public int getDataType() {
            return 15;
        }
    }

    /**
     * User profile with code 18: float height and weight, then six ints; it carries no timestamp.
     */
    public static class _Profile extends Profile implements _Health {

        public _Profile() {
        }

        public _Profile(Parcel in) {
            this();
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_Profile> CREATOR = new Parcelable.Creator<_Profile>() {
            public _Profile createFromParcel(Parcel in) {
                return new _Profile(in);
            }

            public _Profile[] newArray(int size) {
                return new _Profile[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The two floats must come before the six ints, as in writeToParcel.
         */
        private void readFromParcel(Parcel in) {
            height = in.readFloat();
            weight = in.readFloat();
            gender = in.readInt();
            age = in.readInt();
            distanceUnit = in.readInt();
            weightUnit = in.readInt();
            heightUnit = in.readInt();
            activityClass = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(height);
            dest.writeFloat(weight);
            dest.writeInt(gender);
            dest.writeInt(age);
            dest.writeInt(distanceUnit);
            dest.writeInt(weightUnit);
            dest.writeInt(heightUnit);
            dest.writeInt(activityClass);
        }

        @Override
        public int getDataType() {
            return 18;
        }
    }

    /**
     * Reply message holding an error code and description, the device it concerns, the id of the
     * command it answers, an event code, and a result Bundle.
     */
    public static class Response extends ShealthSensorDevice.Response implements Parcelable {

        private String commandId;
        private Bundle response;
        private int errorCode;
        private String errorDescription;
        /**
         * Written with writeParcelable, so it carries its class name in the parcel and may be
         * null.
         */
        private _ShealthSensorDevice device;
        private int event;

        /**
         * Leaves every field at its default: ints 0 and references null.
         */
        public Response() {

        }

        public Response(Parcel in) {
            readFromParcel(in);
        }

        public static final Parcelable.Creator<_ShealthSensorDevice.Response> CREATOR = new Parcelable.Creator<_ShealthSensorDevice.Response>() {
            public _ShealthSensorDevice.Response createFromParcel(Parcel in) {
                return new _ShealthSensorDevice.Response(in);
            }

            public _ShealthSensorDevice.Response[] newArray(int size) {
                return new _ShealthSensorDevice.Response[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Read order is errorCode, errorDescription, device, commandId, event, response; it
         * follows writeToParcel, not the order of the field declarations.
         */
        private void readFromParcel(Parcel in) {
            errorCode = in.readInt();
            errorDescription = in.readString();
            // The class loader lets Parcel find _ShealthSensorDevice by the class name that
            // writeParcelable stored.
            device = in.readParcelable(_ShealthSensorDevice.class.getClassLoader());
            commandId = in.readString();
            event = in.readInt();
            response = in.readBundle();
            // A Bundle unpacks its contents when a key is first read, so setting the loader here
            // lets custom Parcelable values in the result be found then; a null Bundle is skipped
            // so setClassLoader is not called on null.
            if(response != null) {
                response.setClassLoader(_ShealthSensorDevice.class.getClassLoader());
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(errorCode);
            dest.writeString(errorDescription);
            // The nested device is written with flags 0 rather than the flags passed in.
            dest.writeParcelable(device, 0);
            dest.writeString(commandId);
            dest.writeInt(event);
            dest.writeBundle(response);
        }
    }

    /**
     * Request message with a command id and a parameter Bundle; it can only be built from a
     * Parcel, so both fields come from the sender.
     */
    public static class Command implements Parcelable {

        private String commandId;
        private Bundle params;

        public Command(Parcel in) {
            readFromParcel(in);
        }

        public static final Parcelable.Creator<Command> CREATOR = new Parcelable.Creator<Command>() {
            public Command createFromParcel(Parcel in) {
                return new Command(in);
            }

            public Command[] newArray(int size) {
                return new Command[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads the id, then the Bundle; unlike Response, no class loader is set on params, so
         * custom Parcelable values in it need one set before their keys are read.
         */
        private void readFromParcel(Parcel in) {
            commandId = in.readString();
            params = in.readBundle();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(commandId);
            dest.writeBundle(params);
        }
    }

}
