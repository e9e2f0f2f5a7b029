/*
 * Function that, on each call, builds a new view model factory around the stored initializer.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AnnouncementPostPageActivityViewModelFactoryProvider(private val viewModelInitializer:
   @JvmSuppressWildcards () -> ViewModel): () -> ViewModelProvider.Factory {
   /**
    * Every factory made here shares one initializer.
    */
   override fun invoke(): ViewModelProvider.Factory = AnnouncementPostPageActivityViewModelFactory(this.viewModelInitializer)
}
