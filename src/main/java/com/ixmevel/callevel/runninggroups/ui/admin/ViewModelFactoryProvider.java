/*
 * Supplies a ViewModelProvider.Factory on demand. Each invoke wraps the same initializer in a new
 * ViewModelFactory, and that factory, not this object, runs the initializer when a model is
 * created.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    final Function0 viewModelInitializer;

    public ViewModelFactoryProvider(Function0 viewModelInitializer) {
        super(0);
        this.viewModelInitializer = viewModelInitializer;
    }

    public ViewModelProvider.Factory invoke() {
        return new ViewModelFactory(this.viewModelInitializer);
    }
}
