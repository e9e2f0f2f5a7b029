/*
 * Builds a preview screen for PrimaryButton as reusable composable lambdas held in one object. Two
 * RowScope lambdas lay out a lock icon, a 16 dp gap and an uppercase label. The column lambda
 * renders each button variant: default, FULL and SMALL modes, each enabled and disabled. It then
 * passes the two row lambdas as the content of two more buttons. Every onClick handler is empty,
 * and no state is shared apart from the column's remembered scroll position.
 */
package com.ixmevel.callevel.ui.compose.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Because these are vals of an object, each lambda is created once and the same instance is reused
 * on every recomposition.
 */
object ComposableSingletonsPrimaryButtonKt {

    /**
     * The RowScope receiver lets this be passed directly as PrimaryButton's content.
     * wrapContentWidth makes the row only as wide as icon, spacer and label together.
     */
    internal val iconButtonLambda: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // No tint is given, so the icon takes Material3's default content color, while the
            // label below has a fixed color.
            Icon(
                imageVector = Icons.Filled.Lock,
                contentDescription = "Lock".uppercase()
            )
            Spacer(modifier = Modifier.width(DsSize.DP_16))
            Text(
                modifier = Modifier.wrapContentWidth(),
                text = "Icon Button".uppercase(),
                textAlign = TextAlign.Center,
                color = DsColor.foundationLightest
            )
        }
    }
    /**
     * This is the same layout as iconButtonLambda with a different label. Its colors are
     * hard-coded, so any disabled look must come from PrimaryButton itself.
     */
    internal val iconButtonDisabledLambda: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = Icons.Filled.Lock,
                contentDescription = "Lock".uppercase()
            )
            Spacer(modifier = Modifier.width(DsSize.DP_16))
            Text(
                modifier = Modifier.wrapContentWidth(),
                text = "Icon Button Disabled".uppercase(),
                textAlign = TextAlign.Center,
                color = DsColor.foundationLightest
            )
        }
    }
    /**
     * verticalScroll precedes padding, so the 16 dp padding sits inside the scrolling content and
     * scrolls with it. spacedBy puts 16 dp between each of the nine children.
     */
    internal val columnContentLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
            verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            Text(
                "These are the basic implementations for a PrimaryButton. This version shows the text as it was provided, it does not force capitalization."
            )
            // mode is omitted here, so PrimaryButton's default mode applies. The caller uppercases
            // the label before passing it in.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = "Primary Button".uppercase(),
                onClick = { }
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = "Primary Button Disabled".uppercase(),
                enabled = false,
                onClick = { }
            )
            PrimaryButton(
                mode = PrimaryButtonMode.FULL,
                modifier = Modifier.fillMaxWidth(),
                text = "Primary Button Full".uppercase(),
                onClick = { }
            )
            PrimaryButton(
                mode = PrimaryButtonMode.FULL,
                modifier = Modifier.fillMaxWidth(),
                text = "Primary Button Full Disabled".uppercase(),
                enabled = false,
                onClick = { }
            )
            // SMALL buttons wrap their width instead of filling it. Their labels are passed
            // without uppercase(), so they keep mixed case.
            PrimaryButton(
                mode = PrimaryButtonMode.SMALL,
                modifier = Modifier.wrapContentWidth(),
                text = "Primary Button Small",
                onClick = { }
            )
            PrimaryButton(
                mode = PrimaryButtonMode.SMALL,
                modifier = Modifier.wrapContentWidth(),
                text = "Primary Button Small Disabled",
                enabled = false,
                onClick = { }
            )
            // This passes a content lambda instead of text, so the icon row supplies the whole
            // button body.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { },
                content = iconButtonLambda
            )

            // This is the disabled counterpart of the previous button, using the row lambda with
            // the disabled label.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                onClick = { },
                content = iconButtonDisabledLambda
            )
        }
    }
}
