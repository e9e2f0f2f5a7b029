/*
 * Holds the single isNewShoe navigation argument for the shoe profile screen. fromBundle reads it
 * out of a Bundle and is the only way to build an instance, since the constructor is private. The
 * argument defaults to false when the bundle lacks it.
 */
package com.ixmevel.callevel.shoes.presentation.profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ShoeProfileFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ShoeProfileFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ShoeProfileFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ShoeProfileFragmentArgs __result = new ShoeProfileFragmentArgs();
        bundle.setClassLoader(ShoeProfileFragmentArgs.class.getClassLoader());
        // A missing key yields false rather than an error, so every instance holds the key and
        // getIsNewShoe can unbox without meeting a null.
        if (bundle.containsKey("isNewShoe")) {
            boolean isNewShoe;
            isNewShoe = bundle.getBoolean("isNewShoe");
            __result.arguments.put("isNewShoe", isNewShoe);
        } else {
            __result.arguments.put("isNewShoe", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsNewShoe() {
        return (boolean) arguments.get("isNewShoe");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ShoeProfileFragmentArgs that = (ShoeProfileFragmentArgs) object;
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
        // Starting from 1, the hash is 32 when isNewShoe is true and 31 when it is false.
        result = 31 * result + (getIsNewShoe() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ShoeProfileFragmentArgs{"
            + "isNewShoe=" + getIsNewShoe()
            + "}";
    }
}
