/*
 * Contract for fragments that accept a replacement argument Bundle through updateArguments.
 */
package com.ixmevel.callevel.base;

import android.os.Bundle;

public interface NavFragment {
    void updateArguments(Bundle arguments);
}
