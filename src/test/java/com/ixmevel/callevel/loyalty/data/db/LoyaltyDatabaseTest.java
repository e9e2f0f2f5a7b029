package com.ixmevel.callevel.loyalty.data.db;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The loyalty module watches the member's loyalty info with all its content, the experiences
 * included, as soon as the app starts: the new database must know every table that the watch reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoyaltyDatabaseTest {
    @Test
    public void theLoyaltyInfoWithAllContentCanBeWatchedOnANewDatabase() {
        LoyaltyDatabase database = LoyaltyDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(database.loyaltyInfoDao().getLoyaltyInfoWithAllContentFlow());
    }
}
