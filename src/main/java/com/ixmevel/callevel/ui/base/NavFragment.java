package com.ixmevel.callevel.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * A fragment that we are running under the Navigation component.
 *
 */
public interface NavFragment {
    /**
     * Update arguments with the default bundle of arguments for this fragment.
     *
     * @param arguments will be filled with the bundle
     */
    void updateArguments(@NonNull Bundle arguments);
}
