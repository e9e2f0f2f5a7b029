/*
 * Renders a full-width, single-line search field styled with the design-system colors and body
 * typography, with a search icon in front and a clear button at the end. The caller owns the text:
 * the field only shows `value` and reports every edit through `onValueChange`, so the caller must
 * store the new value for typing to appear.
 */
package com.ixmevel.callevel.ui.compose.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * The placeholder and IME action can be set by the caller; the keyboard type is always plain text.
 */
@Composable
fun RKSearchBar(value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit, placeholder: String = "Search", imeAction: ImeAction = ImeAction.Default) {
    val typography = DsTypography
    // Starts from the default options and changes only the keyboard type, the IME action and
    // whether focusing the field opens the keyboard.
    val keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text, imeAction = imeAction, showKeyboardOnFocus = true)
    // Copying the default colors changes only the container, cursor and indicator colors. Focused
    // and unfocused states get the same container and indicator colors, so focus does not change
    // the field's background or underline.
    val colors = TextFieldDefaults.colors().copy(
        focusedContainerColor = DsColor.foundationLightest,
        unfocusedContainerColor = DsColor.foundationLightest,
        cursorColor = DsColor.asicsAccent,
        focusedIndicatorColor = DsColor.foundationLighter,
        unfocusedIndicatorColor = DsColor.foundationLighter
    )
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = typography.body,
        placeholder = { Text(text = placeholder, style = typography.body.copy(color = DsColor.foundationMediumDark)) },
        trailingIcon = {
            // Clear button only shown while there is text
            if (value.text.isNotEmpty()) {
                // Clearing replaces the whole TextFieldValue, which also resets the selection. It
                // goes through onValueChange like any edit, so the field only empties once the
                // caller stores the new value.
                IconButton(onClick = { onValueChange(TextFieldValue("")) }) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = null
                    )
                }
            }
        },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        keyboardOptions = keyboardOptions,
        singleLine = true,
        colors = colors,
        shape = RectangleShape
    )
}
