/*
 * Adapts a Kotlin one-argument function to an RxJava Function; apply returns whatever a
 * TrainingOverviewViewModel static method returns for that function and value.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class TrainingOverviewViewModelExternalSyntheticLambda2(val function: Function1<*, *>) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        return TrainingOverviewViewModel.`$r8$lambda$IEN41jhpPx5zT_4dAzUx2sKmwic`(function, value)
    }
}
