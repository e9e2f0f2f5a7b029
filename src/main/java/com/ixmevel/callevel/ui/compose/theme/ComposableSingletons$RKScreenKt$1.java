/*
 * Provides back navigation icon content as one shared Function2 instance. The generic invoke
 * unboxes its arguments, calls the typed invoke and returns Unit. The typed invoke either skips or
 * draws the icon.
 */
package com.ixmevel.callevel.ui.compose.theme;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$RKScreenKt$1 implements Function2 {
    public static final ComposableSingletons$RKScreenKt$1 INSTANCE = new ComposableSingletons$RKScreenKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    // Draws the auto-mirrored back arrow icon
    public final void invoke(Composer composer, int changed) {
        // With changed = 2 the mask test holds, and drawing is skipped if the composer allows
        // skipping. With changed = 0 or 3 the icon is drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key is the same one ComposableSingletons$RKScreenKt uses when wrapping
                // this instance.
                ComposerKt.traceEventStart(-920574019, changed, -1,
                        "com.ixmevel.callevel.ui.compose.theme.ComposableSingletons$RKScreenKt.lambda-1.<anonymous> (RKScreen.kt:41)");
            }
            // "Back" is passed as the icon's content description.
            IconKt.Icon_ww6aTOc_2(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, 0L,
                    composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
