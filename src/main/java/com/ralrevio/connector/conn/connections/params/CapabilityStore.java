/*
 * Persists the capabilities seen for a connection in a SharedPreferences file per connection id.
 * register stores the enum name as a boolean key, and populate reads the keys back as
 * CapabilityType values into a caller's set.
 */
package com.ralrevio.connector.conn.connections.params;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Set;

/**
 * Store the capabilities expected or found for a sensor connection.
 */
public class CapabilityStore {
    private static final Logger logger = new Logger("CapabilityStore");

    private static SharedPreferences getPrefs(Context ctx, ConnectionParams cp) {
        // The file name is derived from getId, so any params with the same id read and write the
        // same stored capabilities.
        String id = "com.ralrevio.connector.conn.connections.params.CapabilityStore-" + cp.getId();
        return ctx.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    static void populate(Context ctx, ConnectionParams cp, Set<CapabilityType> set) {
        for (String name : getPrefs(ctx, cp).getAll().keySet()) {
            try {
                // A key that names no CapabilityType constant throws; it is logged and skipped, so
                // the other capabilities are still added.
                set.add(Enum.valueOf(CapabilityType.class, name));
            } catch (Exception e) {
                logger.e("populate Exception", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static void register(Context ctx, ConnectionParams cp, CapabilityType capabilityType) {
        // Only the key's presence matters to populate, not its value; apply saves without blocking
        // the caller.
        getPrefs(ctx, cp).edit().putBoolean(capabilityType.name(), true).apply();
    }
}
