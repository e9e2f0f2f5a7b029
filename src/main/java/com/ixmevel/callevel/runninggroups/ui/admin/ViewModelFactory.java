/*
 * ViewModelProvider.Factory that builds each requested ViewModel by calling the supplied
 * initializer. create only null-checks the requested class and never uses it to choose a type, so
 * the initializer alone decides what is built.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    final Function0 viewModelInitializer;

    public ViewModelFactory(Function0 viewModelInitializer) {
        this.viewModelInitializer = viewModelInitializer;
    }

    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Object viewModel = this.viewModelInitializer.invoke();
        // Throws if the initializer returned null. The cast to T is unchecked, so the initializer
        // has to return an instance of the class the caller requests.
        Intrinsics.checkNotNull(viewModel, "null cannot be cast to non-null type T of com.ixmevel.callevel.core.util.extensions.ViewModelExtensionsKt.viewModelBuilder.<no name provided>.invoke.<no name provided>.create");
        return (T) viewModel;
    }
}
