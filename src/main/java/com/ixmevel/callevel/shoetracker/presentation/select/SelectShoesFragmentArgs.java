/*
 * Holds the single required string argument "ACTIVITY_TYPE" for the select-shoes screen and
 * converts it to and from a Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle
 * throw IllegalArgumentException when the key is absent, so a screen reached without it fails
 * while its arguments are parsed. The Builder either copies an existing instance's map or starts
 * from a given value, lets the value be replaced, and passes its map to the private constructor.
 * That constructor copies the map, so later Builder edits do not reach an instance that was
 * already built.
 */
package com.ixmevel.callevel.shoetracker.presentation.select;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class SelectShoesFragmentArgs {
  /**
   * Raw map keyed by the argument name. Readers cast values back to String, so only strings should
   * be stored under "ACTIVITY_TYPE".
   */
  private final HashMap arguments = new HashMap();

  private SelectShoesFragmentArgs() {
  }

  private SelectShoesFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectShoesFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectShoesFragmentArgs __result = new SelectShoesFragmentArgs();
    // Sets this class's loader on the Bundle before any value is read, so unparcelling resolves
    // classes through the app's loader.
    bundle.setClassLoader(SelectShoesFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ACTIVITY_TYPE")) {
      String ACTIVITYTYPE;
      // The check tests only for the key. A key present with a null value passes, and the null is
      // stored as is.
      ACTIVITYTYPE = bundle.getString("ACTIVITY_TYPE");
      __result.arguments.put("ACTIVITY_TYPE", ACTIVITYTYPE);
    } else {
      throw new IllegalArgumentException("Required argument \"ACTIVITY_TYPE\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectShoesFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SelectShoesFragmentArgs __result = new SelectShoesFragmentArgs();
    if (savedStateHandle.contains("ACTIVITY_TYPE")) {
      String ACTIVITYTYPE;
      ACTIVITYTYPE = savedStateHandle.get("ACTIVITY_TYPE");
      __result.arguments.put("ACTIVITY_TYPE", ACTIVITYTYPE);
    } else {
      throw new IllegalArgumentException("Required argument \"ACTIVITY_TYPE\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getACTIVITYTYPE() {
    // Returns null only when a null value was stored; every public path that creates an instance
    // puts the key.
    return (String) arguments.get("ACTIVITY_TYPE");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when it is present. Every instance from fromBundle, fromSavedStateHandle
    // or a Builder holds it, so the result round-trips through fromBundle.
    if (arguments.containsKey("ACTIVITY_TYPE")) {
      String ACTIVITYTYPE = (String) arguments.get("ACTIVITY_TYPE");
      __result.putString("ACTIVITY_TYPE", ACTIVITYTYPE);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("ACTIVITY_TYPE")) {
      String ACTIVITYTYPE = (String) arguments.get("ACTIVITY_TYPE");
      __result.set("ACTIVITY_TYPE", ACTIVITYTYPE);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SelectShoesFragmentArgs that = (SelectShoesFragmentArgs) object;
    if (arguments.containsKey("ACTIVITY_TYPE") != that.arguments.containsKey("ACTIVITY_TYPE")) {
      return false;
    }
    // Null-safe comparison: two null values count as equal, and a null against a non-null value
    // does not.
    if (getACTIVITYTYPE() != null ? !getACTIVITYTYPE().equals(that.getACTIVITYTYPE()) : that.getACTIVITYTYPE() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: a null value gives 31 * 1 + 0 = 31, and a non-null value gives 31 plus its String
    // hash.
    result = 31 * result + (getACTIVITYTYPE() != null ? getACTIVITYTYPE().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelectShoesFragmentArgs{"
        + "ACTIVITYTYPE=" + getACTIVITYTYPE()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull SelectShoesFragmentArgs original) {
      // Copies the entries rather than sharing the map, so setACTIVITYTYPE on the builder leaves
      // the original instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String ACTIVITYTYPE) {
      this.arguments.put("ACTIVITY_TYPE", ACTIVITYTYPE);
    }

    @NonNull
    public SelectShoesFragmentArgs build() {
      // The constructor copies this map again, so reusing the builder after build does not change
      // instances already returned.
      return new SelectShoesFragmentArgs(arguments);
    }

    @NonNull
    public Builder setACTIVITYTYPE(@NonNull String ACTIVITYTYPE) {
      this.arguments.put("ACTIVITY_TYPE", ACTIVITYTYPE);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getACTIVITYTYPE() {
      return (String) arguments.get("ACTIVITY_TYPE");
    }
  }
}
