/*
 * A dialog preference that holds parallel arrays of display entries and stored values, maps each
 * value to its entry, and shows the chosen entry as the summary or, when configured, as the title.
 * Construction reads the entries, values, default, dialog texts, icon and two flags from styled
 * attributes. It then builds the map and loads the current value from the default shared
 * preferences under this preference's key. chosenValue is the selection, and when it is null
 * getValue and getEntry fall back to the default value. resetHashMap swaps both arrays and
 * rebuilds the map.
 */
package com.ixmevel.callevel.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class RKListPreference extends DialogPreference {

    /**
     * Maps each entry value to its display entry and is rebuilt only by setupMap, so it lags
     * behind array changes until then.
     */
    private Map<CharSequence, CharSequence> hashMap;

    private CharSequence[] entries;
    private CharSequence[] entryValues;
    /**
     * Null means nothing is chosen yet.
     */
    private CharSequence chosenValue;
    private CharSequence defaultValue;

    private boolean useRadioButtons;
    private boolean displayValueAsTitle;

    public RKListPreference(Context context) {
        this(context, null);
    }

    public RKListPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RKListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.entries = new CharSequence[0];
        this.entryValues = new CharSequence[0];
        this.chosenValue = null;
        this.defaultValue = null;
        this.useRadioButtons = false;
        this.displayValueAsTitle = false;

        this.hashMap = new HashMap<>();

        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RKListPreference(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.entries = new CharSequence[0];
        this.entryValues = new CharSequence[0];
        this.chosenValue = null;
        this.defaultValue = null;
        this.useRadioButtons = false;
        this.displayValueAsTitle = false;

        this.hashMap = new HashMap<>();

        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private Optional<CharSequence> getEntryOpt() {
        if (chosenValue != null) {
            // A chosen value that is not among the entry values gives absent, so no summary or
            // title is set for it.
            return Optional.fromNullable(hashMap.get(chosenValue));
        } else {
            return Optional.absent();
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = null;
        try {
            // Load styled attributes.
            a = context.obtainStyledAttributes(
                    attrs, R.styleable.RKListPreference, defStyleAttr, defStyleRes);

            // Feed values to this preference.
            final CharSequence[] newEntries = a.getTextArray(4);
            final CharSequence[] newEntryValues = a.getTextArray(5);
            final String newDefaultValue = a.getString(0);
            final String newDialogTitle = a.getString(2);
            final String newNegativeText = a.getString(6);
            final Drawable dialogIcon = a.getDrawable(1);
            final boolean useRadioButtonsAttr = a.getBoolean(7, false);
            final boolean displayValueAsTitleAttr = a.getBoolean(3, false);

            // setupMap needs both arrays in place first, and the later setValue needs the map and
            // displayValueAsTitle so the entry lands in the right place; the setValue inside
            // setEntryValues still runs against an empty map.
            setEntries(newEntries);
            setEntryValues(newEntryValues);
            setDefaultValue(newDefaultValue);
            setupMap();
            setNegativeButtonText(newNegativeText);
            setDialogTitle(newDialogTitle);
            setDialogIcon(dialogIcon);
            setUseRadioButtons(useRadioButtonsAttr);
            setDisplayValueAsTitle(displayValueAsTitleAttr);

            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                // If nothing is stored under the key, the attribute default is used.
                setValue(sharedPref.getString(getKey(), newDefaultValue));
            } catch(ClassCastException e) {
                // The stored value may be a boolean rather than a string, so read it as one instead.
                try {
                    // A stored boolean becomes "true" or "false" and shows only if that string is
                    // an entry value. If neither type reads, the value stays as it was, which is
                    // null on first construction.
                    setValue(sharedPref.getBoolean(getKey(), false) ? "true": "false");
                } catch(ClassCastException ignored) {}
            }

        } finally {
            if (a != null) {
                // The TypedArray is recycled in finally, even when reading an attribute throws.
                a.recycle();
            }
        }
    }



    private void setDisplayValueAsTitle(final boolean displayValueAsTitleAttr) {
        this.displayValueAsTitle = displayValueAsTitleAttr;
    }

    private void setEntryValues(final CharSequence[] newEntryValues) {
        // The current choice is kept across the array swap, and setValue re-runs it to refresh the
        // summary or title.
        Optional<CharSequence> oldValueOpt = getValueOpt();
        this.entryValues = (null != newEntryValues) ? newEntryValues : new CharSequence[0];
        setValue(oldValueOpt.isPresent() ? oldValueOpt.get() : null);
    }

    private void setUseRadioButtons(final boolean useRadioButtonsAttr) {
        this.useRadioButtons = useRadioButtonsAttr;
    }

    private void setupMap() {
        this.hashMap.clear();
        // The loop is bounded by entries, so entryValues must be at least as long or this throws;
        // with duplicate values, the later entry wins.
        for(int i = 0; i < entries.length; i++) {
            this.hashMap.put(entryValues[i], entries[i]);
        }
    }

    public CharSequence getChosenValue() {
        return chosenValue;
    }

    public CharSequence getDefaultValue() {
        return defaultValue;
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    public CharSequence getEntry() {
        Optional<CharSequence> entryOpt = getEntryOpt();

        if(entryOpt.isPresent()) {
            return entryOpt.get();
        } else {
            // With no mapped choice, the default is looked up among the values: with values
            // {"a","b"} and default "b", the index is 1 and entries[1] is returned.
            int index = indexOfValue(defaultValue);
            if(index >= 0) {
                return entries[index];
            } else {
                return null;
            }
        }
    }

    public boolean getUseRadioButtons() {
        return this.useRadioButtons;
    }

    public CharSequence getValue() {
        Optional<CharSequence> valueOpt = getValueOpt();
        return valueOpt.isPresent() ? valueOpt.get() : defaultValue;
    }

    public Optional<CharSequence> getValueOpt() {
        if(chosenValue != null) {
            return Optional.fromNullable(chosenValue);
        }

        return Optional.absent();
    }

    public Optional<CharSequence> getValueOptFromIndex(int index) {
        // An out-of-range index gives absent instead of throwing.
        if(entryValues != null && index >= 0 && index < entryValues.length) {
            return Optional.fromNullable(entryValues[index]);
        }

        return Optional.absent();
    }

    public int indexOfValue(CharSequence value) {
        if(value == null) {
            return -1;
        }

        for(int i = 0; i < entryValues.length; i++) {
            // The comparison uses equals, so the types must match, as a String only equals another
            // String. A null element here would throw.
            if(entryValues[i].equals(value)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected CharSequence onGetDefaultValue(TypedArray a, int index) {
        // Returns the field set in initAttributes instead of reading the TypedArray.
        return defaultValue;
    }

    public void persistStringValue(String value) {
        // Writes through Preference.persistString without changing chosenValue or the displayed
        // entry.
        persistString(value);
    }

    public void resetHashMap(final CharSequence[] newEntryValues, final CharSequence[] newEntries) {
        setEntryValues(newEntryValues);
        setEntries(newEntries);
        // The map is rebuilt last, so the display refresh inside setEntryValues still uses the old
        // map.
        setupMap();
    }

    public void setChosenValue(CharSequence chosenValue) {
        // Unlike setValue, this leaves the summary and title alone and does not notify listeners.
        this.chosenValue = chosenValue;
    }

    @Override
    public void setDefaultValue(final Object defaultValue) {
        super.setDefaultValue(defaultValue);
        // Anything that is not a String or null throws ClassCastException here.
        this.defaultValue = (String) defaultValue;
        notifyChanged();
    }

    public RKListPreference setEntries(final CharSequence[] entries) {
        this.entries = (null != entries) ? entries : new CharSequence[0];
        notifyChanged();
        return this;
    }

    public RKListPreference setValue(final CharSequence newChosenValue) {
        // A null or unmapped value clears or changes the choice but leaves the current summary or
        // title unchanged.
        chosenValue = newChosenValue;

        Optional<CharSequence> entryOpt = getEntryOpt();

        //We set the summary or title after setting the chosen value
        if(getEntryOpt().isPresent()) {
            if(this.displayValueAsTitle) {
                setTitle(entryOpt.get());
            } else {
                setSummary(entryOpt.get());
            }
        }
        notifyChanged();
        return this;
    }
}
