/*
 * Builds the permission strings requested from Health Connect. For each of the seven record types,
 * getAllPermissionsSet adds one read and one write permission, giving fourteen strings.
 * getAllPermissionsPlusBackgroundSyncPermission takes that set and adds the background-read
 * permission, giving fifteen. Each call returns a new mutable HashSet.
 */
package com.ixmevel.callevel.healthconnect.healthConnect;

import androidx.health.connect.client.permission.HealthPermission;
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord;
import androidx.health.connect.client.records.DistanceRecord;
import androidx.health.connect.client.records.ElevationGainedRecord;
import androidx.health.connect.client.records.ExerciseSessionRecord;
import androidx.health.connect.client.records.HeartRateRecord;
import androidx.health.connect.client.records.Record;
import androidx.health.connect.client.records.StepsRecord;
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;

/**
 * The Health Connect permissions the app asks for: reading and writing the records that
 * HealthConnectProviderImpl reads (exercise sessions with their heart rate, distance, calories,
 * elevation and steps) and writes, plus, when background sync is wanted, reading in the
 * background.
 */
public class HealthConnectPermissionsProviderImpl {
    /**
     * Order does not matter because the permissions end up in a set. A type added here gets both
     * its read and its write permission.
     */
    private static final List<Class<? extends Record>> RECORD_TYPES = Arrays.asList(
            ExerciseSessionRecord.class,
            HeartRateRecord.class,
            DistanceRecord.class,
            ActiveCaloriesBurnedRecord.class,
            TotalCaloriesBurnedRecord.class,
            ElevationGainedRecord.class,
            StepsRecord.class
    );

    public Set<String> getAllPermissionsSet() {
        final Set<String> permissions = new HashSet<>();
        for (Class<? extends Record> recordType : RECORD_TYPES) {
            // HealthPermission takes Kotlin classes, so each Java Class is first turned into its
            // KClass.
            permissions.add(HealthPermission.getReadPermission(JvmClassMappingKt.getKotlinClass(recordType)));
            permissions.add(HealthPermission.getWritePermission(JvmClassMappingKt.getKotlinClass(recordType)));
        }
        return permissions;
    }

    public Set<String> getAllPermissionsPlusBackgroundSyncPermission() {
        // A fresh set comes back on each call, so adding to it here does not touch a set another
        // caller already holds.
        final Set<String> permissions = getAllPermissionsSet();
        permissions.add(HealthPermission.PERMISSION_READ_HEALTH_DATA_IN_BACKGROUND);
        return permissions;
    }
}
