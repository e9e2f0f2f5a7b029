/*
 * Holds the isNewShoe flag that the shoe profile screen receives, and converts it between a
 * Bundle, a SavedStateHandle and this object. Both readers always store a value, using false when
 * the key is missing, so an instance from fromBundle or fromSavedStateHandle always has the flag.
 * The Builder either copies an existing instance's map or starts empty, and build copies that map
 * again, so setter calls made afterwards on the Builder leave an already built instance unchanged.
 */
package com.ixmevel.callevel.shoetracker.presentation.profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class ShoeProfileFragmentArgs {
  private final HashMap arguments = new HashMap();

  private ShoeProfileFragmentArgs() {
  }

  private ShoeProfileFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static ShoeProfileFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ShoeProfileFragmentArgs __result = new ShoeProfileFragmentArgs();
    // Sets the bundle's class loader before any read, so its contents are unparcelled with the
    // loader that loaded this class.
    bundle.setClassLoader(ShoeProfileFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isNewShoe")) {
      boolean isNewShoe;
      isNewShoe = bundle.getBoolean("isNewShoe");
      __result.arguments.put("isNewShoe", isNewShoe);
    } else {
      // A missing key means false here, whereas the setup screen's action writes true when its
      // flag is unset; that action always puts the key, so this branch does not apply to it.
      __result.arguments.put("isNewShoe", false);
    }
    return __result;
  }

  @NonNull
  public static ShoeProfileFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ShoeProfileFragmentArgs __result = new ShoeProfileFragmentArgs();
    if (savedStateHandle.contains("isNewShoe")) {
      boolean isNewShoe;
      isNewShoe = savedStateHandle.get("isNewShoe");
      __result.arguments.put("isNewShoe", isNewShoe);
    } else {
      __result.arguments.put("isNewShoe", false);
    }
    return __result;
  }

  public boolean getIsNewShoe() {
    return (boolean) arguments.get("isNewShoe");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isNewShoe")) {
      boolean isNewShoe = (boolean) arguments.get("isNewShoe");
      __result.putBoolean("isNewShoe", isNewShoe);
    } else {
      // Only reachable for a Builder-made instance whose flag was never set; it writes false,
      // matching what fromBundle reads for a missing key.
      __result.putBoolean("isNewShoe", false);
    }
    return __result;
  }

  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isNewShoe")) {
      boolean isNewShoe = (boolean) arguments.get("isNewShoe");
      __result.set("isNewShoe", isNewShoe);
    } else {
      __result.set("isNewShoe", false);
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
    ShoeProfileFragmentArgs that = (ShoeProfileFragmentArgs) object;
    // Key presence is compared as well as the value, so a Builder-made instance without the flag
    // never equals one read from a bundle or handle.
    if (arguments.containsKey("isNewShoe") != that.arguments.containsKey("isNewShoe")) {
      return false;
    }
    if (getIsNewShoe() != that.getIsNewShoe()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Gives 32 for true and 31 for false.
    result = 31 * result + (getIsNewShoe() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShoeProfileFragmentArgs{"
        + "isNewShoe=" + getIsNewShoe()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ShoeProfileFragmentArgs original) {
      // Copies the original's entries, so changes made through this Builder leave the original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public ShoeProfileFragmentArgs build() {
      // The private constructor copies this map, so the result does not follow later changes to
      // the Builder.
      return new ShoeProfileFragmentArgs(arguments);
    }

    @NonNull
    public Builder setIsNewShoe(boolean isNewShoe) {
      this.arguments.put("isNewShoe", isNewShoe);
      return this;
    }

    public boolean getIsNewShoe() {
      return (boolean) arguments.get("isNewShoe");
    }
  }
}
