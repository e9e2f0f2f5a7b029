/*
 * Wraps one named SharedPreferences store opened in private mode, with typed reads and a string
 * write that checks for a change first. The constructor loads the store, then logs how many
 * entries it holds and how long the load took.
 */
package com.ralrevio.common.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;

/**
 * Class for managing key/value preferences. 
 */
public class Prefs {
    
    static final Logger L = new Logger("Prefs");
	    
    private final Context context;
    private final String name;
    private final SharedPreferences prefs;
    
    public Prefs(Context context, String name) {
        this.context = context;
        this.name = name;
        // The start time is taken before getSharedPreferences so that the logged duration includes
        // loading the file. getAll on the next line copies every entry only so that they can be
        // counted.
        long millis = TimePeriod.upTimeMs();
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        L.v("Prefs", name, prefs.getAll().size(), "records took", TimePeriod.upTimeElapsedMs(millis), "ms");
    }
    
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
    
    /**
     * As with SharedPreferences generally, reading a key stored with another type throws
     * ClassCastException.
     */
    public int getInt(String key, int defValue) {
    	return prefs.getInt(key, defValue);
    }
    
    public String getString(String key) {
    	return prefs.getString(key, null); 
    }
    
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue); 
    }
    
	/**
	 * @return true if changed
	 */
	public boolean putString(String key, String value) {
		// A missing key always counts as a change. Otherwise the stored string is compared with
		// value. A null value never equals the stored string, so it is reported as a change.
		boolean changed = !contains(key) || !getString(key, "").equals(value);
		// apply saves in the background, so the return value reflects only the in-memory
		// comparison, not a completed disk write.
		if (changed) prefs.edit().putString(key, value).apply();
		return changed;
	}
    
	@Override
    public String toString() {
        return "Prefs [" + name + "]";
    }

}
