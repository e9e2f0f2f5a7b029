/*
 * Each call invokes ownerProducer anew, casts its result to ViewModelStoreOwner and returns that
 * owner's viewModelStore; a result that is not an owner makes the cast throw.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class TrainingOverviewFragmentSpecialViewModelBuilderDefault2(
    private val ownerProducer: Function0<*>
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
