package com.ixmevel.callevel.billing.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import io.reactivex.Single

/**
 * Maps [ABTest.AssignmentGroupInfo] to booleans.
 */
interface GoAnnualTrialABTest {
    /**
     * True for [ABTest.AssignmentGroupInfo.CONTROL]; otherwise true for anything that isn't a 30 Day Trial Test.
     *
     * This has the side effect of logging exposure of the AB test.
     */
    fun show7DayTrial(): Single<Boolean>
    /**
     * Returns the cached test, creating it on first call; until then show7DayTrial reports true.
     */
    fun getTest(context: Context): ABTest
}
