package com.ixmevel.callevel.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * The page shown in place of content that could not be loaded: an illustration over a title and a
 * description, centred (the goal coach's questionnaire shows it when its data is missing).
 */
@Composable
fun NoInternetScreen(title: String, description: String, @DrawableRes image: Int, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize().padding(DsSize.DP_24),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_16, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(id = image), contentDescription = null)
        Text(text = title, style = DsTypography.h2Title, textAlign = TextAlign.Center)
        Text(text = description, style = DsTypography.body, textAlign = TextAlign.Center)
    }
}
