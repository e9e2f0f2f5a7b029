package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the view model through the given initializer, whatever class is requested.
 */
@Suppress("UNCHECKED_CAST")
class AnnouncementPostPageActivityViewModelFactory(private val viewModelInitializer: @JvmSuppressWildcards () -> ViewModel) : ViewModelProvider.Factory {
   override fun <T : ViewModel> create(modelClass: Class<T>) : T {
      // The cast is unchecked, so callers must request only the initializer's class; every call
      // builds anew.
      return viewModelInitializer() as T
   }
}
