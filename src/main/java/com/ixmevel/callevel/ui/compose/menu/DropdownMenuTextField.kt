/*
 * Draws a read-only, single-line text field as a bordered, padded box, with a placeholder while
 * its text is empty and an optional trailing icon at the end of the row. The text is held in saved
 * state local to the composable, and the decoration box reads that state to decide whether the
 * placeholder shows. A preview renders it with a closed dropdown arrow icon.
 */
package com.ixmevel.callevel.ui.compose.menu

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun DropdownMenuTextField(
    modifier: Modifier = Modifier,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeholder: String
) {
    // Saved across recreation and starting empty, so the placeholder shows on first composition.
    val text = rememberSaveable { mutableStateOf("") }
    // The field and the placeholder share this one style, so they use the same font and color.
    val textStyle = DsTypography.body.copy(color = DsColor.foundationDarkest)
    BasicTextField(
        readOnly = true,
        value = text.value,
        onValueChange = {
            text.value = it
        },
        singleLine = true,
        modifier = modifier
            .border(
                width = DsSize.DP_1,
                color = DsColor.foundationLight,
                shape = RoundedCornerShape(DsSize.DP_4)
            )
            .padding(DsSize.DP_4),

        cursorBrush = SolidColor(DsColor.foundationLightest),
        textStyle = textStyle,
        decorationBox = { innerTextField ->
            Row(
                Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight gives this box all the width the icon leaves. A long placeholder is
                // cut with an ellipsis instead of pushing the icon out.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // Placeholder shown while nothing has been entered
                    if (text.value.isEmpty()) {
                        Text(
                            text = placeholder,
                            style = textStyle,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // Called after the placeholder in the same box, so the entered text draws over
                    // it at the top-start corner. Without this call the field's text is not drawn.
                    innerTextField()
                }
                // With a null icon the row holds only the text box.
                trailingIcon?.invoke()
            }
        }
    )
}

/**
 * Needed because the trailing icon below is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun PreviewDropdownMenuTextField() {
    DropdownMenuTextField(trailingIcon = {
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = false
        )
    }, placeholder = stringResource(id = R.string.me_allActivities_nonCaps))
}
