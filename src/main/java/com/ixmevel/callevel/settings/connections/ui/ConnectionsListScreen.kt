/*
 * Renders the connections list in a Material 3 scaffold: a top bar with the title and a back
 * arrow, then a lazy column that picks a layout per item type. Section items become plain headers,
 * while connection and device items both go through ConnectionRow, which draws icon, title and
 * subtitle and leaves a trailing slot for an action. A row click passes its item back through
 * onItemClick, but the sync button calls onSyncClick with no item attached.
 */
package com.ixmevel.callevel.settings.connections.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.settings.connections.data.ConnectionsUIData

/**
 * The connections screen: a titled list of section headers, partner services (with their
 * connected state and, for Health Connect, a sync action) and the devices cell.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConnectionsListScreen(
    title: TextSource,
    items: List<ConnectionsUIData>,
    onBackClick: () -> Unit,
    onItemClick: (ConnectionsUIData) -> Unit,
    onSyncClick: () -> Unit
) {
    // The scaffold's paddingValues are applied to the list so the first rows start below the top
    // bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(textOf(title)) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        }
    ) { paddingValues ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // Each item's subtype picks its layout; headers get 24dp above and 8dp below, so they
            // sit closer to the rows they introduce than to the group before them.
            items(items) { item ->
                when (item) {
                    is ConnectionsUIData.SectionItem -> Text(
                        text = stringResource(item.title),
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp)
                    )
                    is ConnectionsUIData.ConnectionItem -> ConnectionRow(
                        icon = item.icon,
                        title = item.title,
                        subtitle = item.subtitle,
                        onClick = { onItemClick(item) }
                    ) {
                        // The trailing slot stays empty unless the item asks for a sync action;
                        // while a sync runs, a 24dp spinner takes the refresh button's place, so
                        // the button can't be pressed again until the item reports the sync
                        // finished.
                        if (item.showSyncAction) {
                            if (item.isSyncInProgress) {
                                CircularProgressIndicator(modifier = Modifier.size(24.dp))
                            } else {
                                // The refresh button calls onSyncClick rather than onItemClick,
                                // and it passes no item.
                                IconButton(onClick = onSyncClick) {
                                    Icon(Icons.Filled.Refresh, contentDescription = null)
                                }
                            }
                        }
                    }
                    is ConnectionsUIData.DevicesItem -> ConnectionRow(
                        icon = item.icon,
                        title = item.title,
                        subtitle = item.subtitle,
                        onClick = { onItemClick(item) }
                    ) {}
                }
            }
        }
    }
}

/**
 * Shared row for connection and device cells: icon, title and subtitle arrive as resource ids and
 * are resolved here, and the action lambda fills the end of the row (device rows pass an empty
 * one).
 */
@Composable
private fun ConnectionRow(
    icon: Int,
    title: Int,
    subtitle: Int,
    onClick: () -> Unit,
    action: @Composable () -> Unit
) {
    // clickable comes before padding in the modifier chain, so the touch area and ripple cover the
    // padded edges too.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(32.dp))
        // weight(1f) gives the text column all the width left after the icon and the action, which
        // pushes the action to the row's end.
        Column(modifier = Modifier.weight(1f).padding(start = 16.dp)) {
            Text(stringResource(title), style = MaterialTheme.typography.bodyLarge)
            Text(stringResource(subtitle), style = MaterialTheme.typography.bodySmall)
        }
        action()
    }
}

/**
 * Turns a TextSource into display text, a resource id through stringResource and a plain string as
 * is; it must be composable because stringResource reads the composition's resources.
 */
@Composable
private fun textOf(text: TextSource): String = when (text) {
    is TextSource.ResourceId -> stringResource(text.resId)
    is TextSource.Str -> text.value
}
