/*
 * Holds one value picked from parallel arrays of display entries and entry values, both read from
 * XML attributes when the object is built. initAttributes loads the arrays, the default, the
 * dialog texts and the flags, builds a map from value to entry, then reads the stored value from
 * the default shared preferences and applies it with setValue. setValue records the choice and,
 * when it maps to an entry, shows that entry as the title or the summary. getValue falls back to
 * the default value, and getEntry falls back to the default's entry.
 */
package com.ixmevel.callevel.preference.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.preference.R;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * A dialog preference that holds a value chosen from a list of entries and
 * shows the matching entry as its summary or title.
 */
public class RKListPreference extends DialogPreference {

  private CharSequence[] entries = new CharSequence[] {};
  private CharSequence[] entryValues = new CharSequence[] {};
  /**
   * Null means nothing is chosen, and getValue then reports defaultValue.
   */
  private CharSequence chosenValue = null;
  private CharSequence defaultValue = null;
  private boolean useRadioButtons = false;
  private boolean displayValueAsTitle = false;
  /**
   * Maps each entry value to its display entry. Only setupMap rebuilds it, so later setEntries or
   * setEntryValues calls leave it unchanged.
   */
  private Map<CharSequence, CharSequence> hashMap = new HashMap<CharSequence, CharSequence>();

  public RKListPreference(final Context context) {
    this(context, null);
  }

  public RKListPreference(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RKListPreference(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);

    initAttributes(context, attrs, defStyle, 0);
  }
  public RKListPreference(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initAttributes(context,attrs,defStyleAttr,defStyleRes);
  }

  /**
   * Empty when nothing is chosen or when the chosen value is not a key in the map.
   */
  private Optional<CharSequence> getEntryOpt(){
    CharSequence value = null;
    if(chosenValue != null){
      value = hashMap.get(chosenValue);
    }
    return Optional.fromNullable(value);
  }

  private void initAttributes(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes){

    TypedArray ta = null;
    try
    {
      ta = context.obtainStyledAttributes(attrs, R.styleable.RKListPreference, defStyle, defStyleRes);

      final CharSequence[] entries = ta.getTextArray(R.styleable.RKListPreference_entries);
      final CharSequence[] entryValues = ta.getTextArray(R.styleable.RKListPreference_entryValues);
      final String customDefaultValue = ta.getString(R.styleable.RKListPreference_customDefaultValue);
      final String negativeButtonText = ta.getString(R.styleable.RKListPreference_negativeButtonText);
      final String dialogTitle = ta.getString(R.styleable.RKListPreference_dialogTitle);
      final Drawable dialogIcon = ta.getDrawable(R.styleable.RKListPreference_dialogIcon);
      final boolean useRadioButtons = ta.getBoolean(R.styleable.RKListPreference_useRadioButtons, false);
      final boolean displayValueAsTitle = ta.getBoolean(R.styleable.RKListPreference_displayValueAsTitle, false);

      // Both arrays must be set before setupMap, which reads them by index.
      setEntries(entries);
      setEntryValues(entryValues);
      setDefaultValue(customDefaultValue);
      setupMap();
      setNegativeButtonText(negativeButtonText);
      setDialogTitle(dialogTitle);
      setDialogIcon(dialogIcon);
      setUseRadioButtons(useRadioButtons);
      // This flag must be set before setValue below, because setValue uses it to pick between
      // title and summary.
      setDisplayValueAsTitle(displayValueAsTitle);

      final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      final String storedValue = getSharedValue(sharedPreferences, customDefaultValue);
      // A missing key gives customDefaultValue, which may be null, leaving nothing chosen.
      setValue(storedValue);
    }
    finally{
      // The TypedArray is recycled even when reading an attribute throws.
      if(ta != null){
        ta.recycle();
      }
    }
  }

  private void setDisplayValueAsTitle(final boolean displayValueAsTitle) {
    this.displayValueAsTitle = displayValueAsTitle;
  }
  private void setEntryValues(final CharSequence[] entryValues) {
    // Saves the current choice before swapping the array, then applies it again; a null array
    // becomes empty.
    final Optional<CharSequence> value = getValueOpt();
    this.entryValues = entryValues != null ? entryValues : new CharSequence[] {};
    this.setValue(value.isPresent() ? value.get() : null); // need to refresh
  }
  private void setUseRadioButtons(final boolean useRadioButtons) {
    this.useRadioButtons = useRadioButtons;
  }

  private void setupMap(){
    hashMap.clear();
    // entryValues needs at least as many items as entries, or entryValues[i] throws
    // ArrayIndexOutOfBoundsException. With duplicate values, the last entry wins.
    for(int i = 0;i < entries.length;i++){
      final CharSequence cs = entries[i];
      final CharSequence value = entryValues[i];
      hashMap.put(value, cs);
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

  public CharSequence getEntry(){
    final Optional<CharSequence> optional = getEntryOpt();
    if(optional.isPresent()){
      return optional.get();
    }

    // The result is -1 when defaultValue is null or not among the values. Example: values
    // {"km","mi"}, default "mi", nothing chosen gives entries[1].
    final int index = indexOfValue(defaultValue);

    return (index >= 0) ? entries[index] : null;
  }

  protected String getSharedValue(final SharedPreferences sharedPreferences, final String customDefaultValue) {
    // The units list ("true"/"false") is kept as the boolean that the tracking reads.
    final Object stored = sharedPreferences.getAll().get(this.getKey());
    // The raw type is checked first because getString throws ClassCastException on a Boolean. For
    // example, a stored true becomes "true" so it can match a string entry value.
    if (stored instanceof Boolean) {
      return stored.toString();
    }
    return sharedPreferences.getString(this.getKey(), customDefaultValue);
  }

  public boolean getUseRadioButtons(){
    return useRadioButtons;
  }

  public CharSequence getValue() {
    final Optional<CharSequence> optional = getValueOpt();
    if(optional.isPresent()){
      return optional.get();
    }
    return defaultValue;
  }

  public Optional<CharSequence> getValueOpt(){
    CharSequence selectedValue = null;
    if(chosenValue != null){
      selectedValue = chosenValue;
    }
    return Optional.fromNullable(selectedValue);
  }

  public Optional<CharSequence> getValueOptFromIndex(final int index){
    CharSequence selectedValue = null;
    // Returns empty instead of throwing for a negative or out-of-range index.
    if(entryValues !=null && index < entryValues.length && index >= 0){
      selectedValue = entryValues[index];
    }

    return Optional.fromNullable(selectedValue);
  }

  public int indexOfValue(final CharSequence value) {
    if (value == null) {
      return -1;
    }

    // Compares with equals and returns the first match.
    for (int i = 0; i < entryValues.length; i++) {
      if (entryValues[i].equals(value)) {
        return i;
      }
    }

    return -1;
  }

  @Override
  protected CharSequence onGetDefaultValue(final TypedArray ta, final int index) {
    // Returns the default taken from the customDefaultValue attribute rather than reading the
    // TypedArray.
    return defaultValue;
  }

  public void persistValueFromString(final String value){
    // Writes to storage only; chosenValue and the summary stay as they are.
    this.persistString(value);
  }

  public void setChosenValue(final CharSequence chosenValue) {
    // Unlike setValue, this does not refresh the title or summary.
    this.chosenValue = chosenValue;
  }

  @Override
  public void setDefaultValue(final Object defaultObject) {
    super.setDefaultValue(defaultObject);
    // The cast throws ClassCastException for a non-String default; null stays null.
    this.defaultValue = (String) defaultObject;
    this.notifyChanged();
  }

  public RKListPreference setEntries(final int entriesResId) {
    this.setEntries(getContext().getResources().getStringArray(entriesResId));
    this.notifyChanged();
    return this;
  }

  public RKListPreference setEntries(final CharSequence[] entries) {
    // Null becomes an empty array; the value-to-entry map is not rebuilt.
    this.entries = entries != null ? entries : new CharSequence[] {};
    this.notifyChanged();
    return this;
  }

  public RKListPreference setValue(final CharSequence value)
  {
    this.chosenValue = value;
    final Optional<CharSequence> valueOpt = getEntryOpt();

    // When the value has no entry, the title and summary keep their previous text.
    if((chosenValue != null) && valueOpt.isPresent()){
      if(this.displayValueAsTitle){
        this.setTitle(valueOpt.get());
      }
      else{
        this.setSummary(valueOpt.get());
      }
    }
    this.notifyChanged();
    return this;
  }
}
