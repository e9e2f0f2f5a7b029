/*
 * Unit test of ABTest.create and getAssignmentGroupInfo with every collaborator replaced by an
 * anonymous class. The remote values answer only the key reminderTip, the freshness checker
 * completes at once, and the event logger adds each assignment to a list as name=treatment. The
 * counters live on the test instance, which JUnit creates again for each test, so they start
 * empty. setUp installs a crash logger that drops everything and clears the global exclusion flag,
 * which sits on a singleton and would otherwise carry over from one test to the next.
 */
package com.ixmevel.callevel.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixmevel.callevel.abtest.eventlogging.ABTestEventLogger;
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;

/** The A/B assignment: the remote value picks the group, and the assignment is logged once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABTestTest {
    /**
     * The variants differ in their first argument, the value that the remote key must match: "yes"
     * picks the experiment and "no" the control.
     */
    private final TestVariant experiment = new TestVariant("yes", null);
    private final TestVariant control = new TestVariant("no", null);
    private final List<String> assignments = new ArrayList<>();
    /**
     * Counts every getString call, so a test can show that the remote value was never read.
     */
    private int remoteReads = 0;

    @Before
    public void setUp() {
        LogUtil.initializeWithThirdPartyLogger(new SilentCrashLogger());
        ABTestDependencyHolder.INSTANCE.setGlobalExclusionRequested(false);
    }

    private ABTest create(String remoteValue, TestVariant experimentVariant, TestVariant controlVariant) {
        RemoteValueProvider remoteValues = new RemoteValueProvider() {
            @Override public long getLong(String key) { return 0; }
            @Override public double getDouble(String key) { return 0; }
            @Override public boolean getBoolean(String key) { return false; }
            @Override public String getString(String key) {
                remoteReads++;
                // Any other key reads as the empty string.
                return "reminderTip".equals(key) ? remoteValue : "";
            }
            // Every value reports REMOTE as its source.
            @Override public Source getSource(String key) { return Source.REMOTE; }
        };
        ABTestRemoteValueAvailabilityChecker fresh = new ABTestRemoteValueAvailabilityChecker() {
            @Override public Completable waitUntilRemoteValuesAreFresh(List<String> userProperties) { return Completable.complete(); }
            @Override public Completable waitForRemoteValueFetchAfterUserPropertySet(List<String> userProperties) { return Completable.complete(); }
        };
        ABTestEventLogger logger = new ABTestEventLogger() {
            @Override public void logAssignment(String name, String treatment) { assignments.add(name + "=" + treatment); }
            @Override public void logExposure(String name, String treatment) { }
        };
        // The test is named "Reminder Tip" and reads the key reminderTip; it is built with an
        // empty list and the stubs above.
        return ABTest.create(new ABTest.ConfigParams("Reminder Tip", "reminderTip", experimentVariant, controlVariant,
                        Collections.emptyList()),
                RuntimeEnvironment.getApplication(), remoteValues, fresh, logger);
    }

    @Test
    public void experimentValueAssignsTheExperimentGroupAndLogsTheAssignmentOnce() {
        ABTest test = create("yes", experiment, control);

        assertEquals(ABTest.AssignmentGroupInfo.EXPERIMENT, test.getAssignmentGroupInfo().blockingGet());
        // Asked twice, the same group comes back, yet only one assignment is logged: "Reminder
        // Tip=yes", the name and then the variant's value.
        assertEquals(ABTest.AssignmentGroupInfo.EXPERIMENT, test.getAssignmentGroupInfo().blockingGet());
        assertEquals(Collections.singletonList("Reminder Tip=yes"), assignments);
    }

    @Test
    public void controlValueAssignsTheControlGroup() {
        assertEquals(ABTest.AssignmentGroupInfo.CONTROL, create("no", experiment, control).getAssignmentGroupInfo().blockingGet());
    }

    @Test
    public void valueOfNoVariantAssignsNoGroupAndLogsNothing() {
        // "maybe" matches neither variant's value.
        assertEquals(ABTest.AssignmentGroupInfo.NONE, create("maybe", experiment, control).getAssignmentGroupInfo().blockingGet());
        assertTrue(assignments.isEmpty());
    }

    @Test
    public void excludedUserGetsNoGroupWithoutReadingTheRemoteValue() {
        ABTestDependencyHolder.INSTANCE.setGlobalExclusionRequested(true);

        assertEquals(ABTest.AssignmentGroupInfo.NONE, create("yes", experiment, control).getAssignmentGroupInfo().blockingGet());
        // Zero reads show that exclusion is checked before the remote value is read.
        assertEquals(0, remoteReads);
    }

    @Test
    public void variantsWithTheSameValueMakeNoTest() {
        // create returns null when both variants share the value "yes", even though their second
        // arguments differ.
        assertNull(create("yes", experiment, new TestVariant("yes", "control")));
    }

    /**
     * Crash logger that drops every call, so logging in ABTest writes nothing during the tests.
     */
    private static class SilentCrashLogger implements CrashLogger {
        @Override public void setString(String key, String value) { }
        @Override public void setUserIdentifier(String identifier) { }
        @Override public void logException(Throwable t) { }
        @Override public void log(String message) { }
        @Override public void log(int priority, String tag, String message) { }
    }
}
