/*
 * Checks that a Shoe survives the saved-state path of a rotation. ParcelableShoeAdapter wraps the
 * shoe as a Parcelable, the Bundle is flattened into a Parcel and rebuilt, and the adapter turns
 * the restored Parcelable back into a Shoe whose fields are compared one by one.
 */
package com.ixmevel.callevel.shoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.ixmevel.callevel.AndroidHostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The shoe being edited, kept in the screen's saved state across a rotation, comes back whole. */
@RunWith(AndroidHostRunner.class)
public class ParcelableShoeAdapterTest {

    @Test
    public void aShoesPhotoColorRetirementWalkingAndSizeComeBackAfterARotation() {
        // Every field compared below is set, including the flags to 1 or true, so any field lost
        // in the round trip fails its own check.
        Shoe shoe = new Shoe();
        shoe.setBrand("Trailco");
        shoe.setImageUri("content://photos/12");
        shoe.setPhotoUrl("https://img.example/shoe.png");
        shoe.setColor("blue");
        shoe.setRetirementDate(1700000000000L);
        shoe.setIsRetired(1);
        shoe.setIsActiveWalking(1);
        shoe.setPhotoDeleted(true);
        shoe.setSize(10.5);
        shoe.setWidth("wide");
        shoe.setRegion("US");

        Bundle outState = new Bundle();
        outState.putParcelable("currentShoe", new ParcelableShoeAdapter().adaptToParcelable(shoe));
        Parcel parcel = Parcel.obtain();
        outState.writeToParcel(parcel, 0);
        // Rewinds to the start; reading from where writing stopped would find no data.
        parcel.setDataPosition(0);
        Bundle savedState = Bundle.CREATOR.createFromParcel(parcel);
        // The rebuilt Bundle needs the class loader of ParcelableShoe to unparcel the entry.
        savedState.setClassLoader(ParcelableShoe.class.getClassLoader());
        Shoe restored = new ParcelableShoeAdapter().adaptToObject(savedState.getParcelable("currentShoe"));
        parcel.recycle();

        assertEquals("Trailco", restored.getBrand());
        assertEquals("content://photos/12", restored.getImageUri());
        assertEquals("https://img.example/shoe.png", restored.getPhotoUrl());
        assertEquals("blue", restored.getColor());
        assertEquals(1700000000000L, restored.getRetirementDate());
        assertEquals(1, restored.isRetired());
        assertEquals(1, restored.isActiveWalking());
        assertTrue(restored.isPhotoDeleted());
        // Boxing 10.5 makes this an exact object comparison instead of the double overload with a
        // tolerance.
        assertEquals(Double.valueOf(10.5), restored.getSize());
        assertEquals("wide", restored.getWidth());
        assertEquals("US", restored.getRegion());
    }
}
