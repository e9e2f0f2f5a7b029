package com.ixmevel.callevel.trips.heartrate.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** How long a limit or validation message of the heart rate zone settings stays up. */
private const val TEMPORARY_ERROR_MILLIS = 3000L

/**
 * Hands [message] to [onError], then an empty message once [TEMPORARY_ERROR_MILLIS] have passed:
 * the sections show a message only while it is not blank.
 */
fun showTemporaryError(scope: CoroutineScope, message: String, onError: (String) -> Unit) {
    scope.launch {
        onError(message)
        delay(TEMPORARY_ERROR_MILLIS)
        onError("")
    }
}

/** A settings message in the warning colour. */
@Composable
fun SettingsErrorMessage(errorMessage: String) {
    Text(
        text = errorMessage,
        style = DsTypography.h5Title.copy(color = DsColor.warningDark)
    )
}
