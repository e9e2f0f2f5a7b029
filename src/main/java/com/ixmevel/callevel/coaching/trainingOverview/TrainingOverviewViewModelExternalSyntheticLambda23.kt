/*
 * Adapts a Kotlin one-argument function to an RxJava Predicate; test returns the Boolean a
 * TrainingOverviewViewModel static method gives for the function and value.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Predicate
import kotlin.jvm.functions.Function1

class TrainingOverviewViewModelExternalSyntheticLambda23(val function: Function1<*, *>) : Predicate<Any> {

    override fun test(value: Any): Boolean {
        return TrainingOverviewViewModel.`$r8$lambda$zCRE4qfPqcaLSLTQL3_YEC8d_Ik`(function, value)
    }
}
