/*
 * Holds one composable lambda with RowScope receiver that shows the localized skip label in the
 * accent color; as a val in an object, it is created once and then reused.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.billing.R
import com.ixmevel.callevel.ui.compose.theme.DsColor

@Suppress("ktlint:standard:function-naming", "ktlint:standard:function-signature")
internal object `ComposableSingletons$HeaderViewKt` {

    internal val `lambda$-444321381`: @Composable (RowScope.() -> Unit) = @Composable {
        Text(
            text = stringResource(R.string.global_skip),
            color = DsColor.asicsAccent
        )
    }
}
