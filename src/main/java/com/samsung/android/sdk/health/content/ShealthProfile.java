/*
 * Holds one user's profile in memory and moves it to and from a content provider at
 * ShealthContract.AUTHORITY_URI. Reads use ContentResolver.call with CONFIG_OPTION_GET and writes
 * use CONFIG_OPTION_PUT, each sending a key and a value in a Bundle. The constructor loads every
 * field at once and getters return those cached copies. Setters check a range or a set of accepted
 * codes and raise a shared changed flag when the value differs. save() re-checks the whole
 * profile, throws if anything is invalid, and writes only when that flag is set.
 */
package com.samsung.android.sdk.health.content;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.health.sensor._private.ShealthState;

public class ShealthProfile {
    /**
     * Used for every provider call and for the locale fallback in load(); it is set once in the
     * constructor, before load() runs.
     */
    private Context context;
    private String country;
    private String name = null;
    /**
     * After load() these hold the provider's reply for each key. When the reply carries no "value"
     * entry, Bundle's getters give 0, 0.0f, 0L or null rather than the default that was sent.
     */
    private int gender;
    private float height;
    private int heightUnit;
    private float weight;
    private int weightUnit;
    private long birthDate;
    private int activityType;
    /**
     * Set by any setter whose new value differs from the cached one. It is cleared only by a
     * save() that writes, and load() leaves it as it is.
     */
    private boolean isProfileChanged = false;

    public ShealthProfile(Context context)
            throws IllegalArgumentException, NullPointerException, IllegalStateException {
        // The context is checked before the initialization state, so a null context reports
        // IllegalArgumentException even when the SDK is not initialized.
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        if (!ShealthState.getInstance().isInitialized()) {
            throw new IllegalStateException("Shealth not initialized");
        }
        this.context = context;
        // Loading in the constructor makes nine provider calls, so the provider must be reachable
        // when the object is built.
        load();
    }

    // Applies the same rules as the individual setters to the whole profile.
    private boolean checkValidity() {
        // Birth date is not part of this check and is limited only by setBirthDate. After load()
        // on an empty store, gender is -1 and the check fails at the gender branch.
        if (country == null || country.length() != 3) {
            return false;
        } else if (name == null || name.length() < 1 || name.length() > 50) {
            return false;
        } else if (gender != 190005
                && gender != 190006) {
            return false;
        } else if (height < 1 || height > 10000) {
            return false;
        } else if (heightUnit != 150001
                && heightUnit != 150002) {
            return false;
        } else if (weight < 1 || weight > 10000) {
            return false;
        } else if (weightUnit != 130001
                && weightUnit != 130002
                && weightUnit != 130003) {
            return false;
        } else if (activityType != 180004
                && activityType != 180002
                && activityType != 180001
                && activityType != 180003
                && activityType != 180005) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each getValue overload sends the key with a default under "value" and reads "value" back
     * from the reply with the matching typed getter. The provider must return a non-null Bundle,
     * or the read throws NullPointerException.
     */
    private float getValue(String key, float value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putFloat("value", value);
        Bundle returnBundle = context.getContentResolver().call(
                ShealthContract.AUTHORITY_URI, "CONFIG_OPTION_GET", null,
                bundle);
        return returnBundle.getFloat("value");
    }

    private int getValue(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("value", value);
        Bundle returnBundle = context.getContentResolver().call(
                ShealthContract.AUTHORITY_URI, "CONFIG_OPTION_GET", null,
                bundle);
        return returnBundle.getInt("value");
    }

    private long getValue(String key, long value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putLong("value", value);
        Bundle returnBundle = context.getContentResolver().call(
                ShealthContract.AUTHORITY_URI, "CONFIG_OPTION_GET", null,
                bundle);
        return returnBundle.getLong("value");
    }

    private String getValue(String key, String def) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", def);
        Bundle returnBundle = context.getContentResolver().call(
                ShealthContract.AUTHORITY_URI, "CONFIG_OPTION_GET", null,
                bundle);
        return returnBundle.getString("value");
    }

    private boolean getValue(String key, boolean def) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putBoolean("value", def);
        Bundle returnBundle = context.getContentResolver().call(
                ShealthContract.AUTHORITY_URI, "CONFIG_OPTION_GET", null,
                bundle);
        return returnBundle.getBoolean("value");
    }

    /**
     * Each setValue overload sends the key and value and ignores the reply; the overloaded types
     * decide which Bundle putter is used.
     */
    private void setValue(String key, float value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putFloat("value", value);
        context.getContentResolver().call(ShealthContract.AUTHORITY_URI,
                "CONFIG_OPTION_PUT", null, bundle);
    }

    private void setValue(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("value", value);
        context.getContentResolver().call(ShealthContract.AUTHORITY_URI,
                "CONFIG_OPTION_PUT", null, bundle);
    }

    private void setValue(String key, long value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putLong("value", value);
        context.getContentResolver().call(ShealthContract.AUTHORITY_URI,
                "CONFIG_OPTION_PUT", null, bundle);
    }

    private void setValue(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        context.getContentResolver().call(ShealthContract.AUTHORITY_URI,
                "CONFIG_OPTION_PUT", null, bundle);
    }

    private void setValue(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putBoolean("value", value);
        context.getContentResolver().call(ShealthContract.AUTHORITY_URI,
                "CONFIG_OPTION_PUT", null, bundle);
    }

    public int getActivityType() {
        return activityType;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public String getCountry() {
        return country;
    }

    public int getGender() {
        return gender;
    }

    public float getHeight() {
        return height;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public String getName() {
        return name;
    }

    public float getWeight() {
        return weight;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void load() throws IllegalArgumentException, NullPointerException {
        country = getValue("country", "");
        // The comparison is written with the literal first, so a null reply does not throw. A null
        // country is kept rather than replaced by the locale and will then fail checkValidity.
        if("".equals(country)){
            // Fall back to the device locale when no country is stored
            country = context.getResources().getConfiguration().locale.getISO3Country();
        }
        name = getValue("name", "");
        // The -1 defaults match none of the accepted codes, so a profile with nothing stored
        // cannot be saved until each code setter has been called.
        gender = getValue("gender", -1);
        height = getValue("height", 0.0f);
        heightUnit = getValue("height_unit", -1);
        weight = getValue("weight", 0.0f);
        weightUnit = getValue("weight_unit", -1);
        birthDate = getValue("birth_date", 0L);
        activityType = getValue("activity_type", -1);
    }

    public void save() throws IllegalArgumentException, NullPointerException {
        // Validation runs before the flag test, so an invalid profile throws even when nothing was
        // changed.
        if (checkValidity()) {
            // isProfileChanged is cleared once all keys are written, so a later save writes again
            // only after a setter changes a value.
            if(isProfileChanged){
                setValue("country", country);
                setValue("name", name);
                setValue("gender", gender);
                setValue("height", height);
                setValue("height_unit", heightUnit);
                setValue("weight", weight);
                setValue("weight_unit", weightUnit);
                setValue("birth_date", birthDate);
                setValue("activity_type", activityType);
                // Along with the nine fields, every write stores in_sync as false.
                setValue("in_sync", false);
                isProfileChanged = false;
            }
        } else {
            throw new IllegalArgumentException("Some of user information is not valid.");
        }
    }

    public void setActivityType(int type) {
        switch (type) {
        case 180004:
        case 180002:
        case 180001:
        case 180003:
        case 180005:
            // The flag is never lowered by a setter. Setting 180001, then 180002, then 180001
            // again leaves it true even though the final value matches the first.
            if (type != this.activityType) {
                isProfileChanged = true;
            }
            this.activityType = type;
            break;
        default:
            throw new IllegalArgumentException("Type is not valid.");
        }
    }

    public void setBirthDate(long birthDate) {
        // Only the upper bound is checked against the current time in milliseconds. A value equal
        // to now, or a negative one, is accepted.
        if (birthDate > System.currentTimeMillis()) {
            throw new IllegalArgumentException("birthdate is in future.");
        } else {
            if (birthDate != this.birthDate) {
                isProfileChanged = true;
            }
            this.birthDate = birthDate;
        }

    }

    /**
     * @param country : ISO 3166-1 alpha-3
     */
    public void setCountry(String country) {
        // Only the length is checked, so any three characters such as "ab1" pass. The value is not
        // checked against ISO 3166-1 codes.
        if (country == null || country.length() != 3) {
            throw new IllegalArgumentException("country should be composed with 3 characters");
        } else {
            // equals is called on the argument, which is known to be non-null here, so a null
            // cached country does not throw.
            if (!country.equals(this.country)) {
                isProfileChanged = true;
            }
            this.country = country;
        }
    }

    public void setGender(int gender) {
        switch (gender) {
        case 190005:
        case 190006:
            if (gender != this.gender) {
                isProfileChanged = true;
            }
            this.gender = gender;
            break;
        default:
            throw new IllegalArgumentException("Type is not valid.");
        }
    }

    public void setHeight(float height) {
        // Both bounds are inclusive, so 1 and 10000 are accepted while 0.5 and 10000.5 throw.
        if (height < 1 || height > 10000) {
            throw new IllegalArgumentException("Range should be 1~10000");
        } else {
            // Floats are compared exactly, so 170.0f and 170.00001f count as different and raise
            // the flag.
            if (height != this.height) {
                isProfileChanged = true;
            }
            this.height = height;
        }
    }

    public void setHeightUnit(int heightUnit) {
        switch (heightUnit) {
        case 150001:
        case 150002:
            if (heightUnit != this.heightUnit) {
                isProfileChanged = true;
            }
            this.heightUnit = heightUnit;
            break;
        default:
            throw new IllegalArgumentException("Type is not valid.");
        }
    }

    public void setName(String name) {
        // The length counts UTF-16 chars, so a name of 50 chars passes and one of 51 throws.
        if (name == null || name.length() < 1 || name.length() > 50) {
            throw new IllegalArgumentException("name should be composed with 1~50 characters");
        } else {
            if (!name.equals(this.name)) {
                isProfileChanged = true;
            }
            this.name = name;
        }
    }

    public void setWeight(float weight) {
        // Same inclusive 1 to 10000 range as height. The unit is stored separately and is not used
        // in this check.
        if (weight < 1 || weight > 10000) {
            throw new IllegalArgumentException("Range should be 1~10000");
        } else {
            if (weight != this.weight) {
                isProfileChanged = true;
            }
            this.weight = weight;
        }
    }

    public void setWeightUnit(int weightUnit) {
        // Three codes are accepted. Any other value throws, and the cached unit and flag stay
        // unchanged.
        switch (weightUnit) {
        case 130001:
        case 130002:
        case 130003:
            if (weightUnit != this.weightUnit) {
                isProfileChanged = true;
            }
            this.weightUnit = weightUnit;
            break;
        default:
            throw new IllegalArgumentException("Type is not valid.");
        }
    }

}
