/*
 * Shows a scrollable gallery of InputCell1, InputCell2 and InputCell3 samples, mostly as enabled
 * and disabled pairs with a HorizontalCellDivider between rows. Every sample gets its own click
 * lambda that shows a short Toast using the Context read from LocalContext. Each lambda is created
 * inside remember(context), so the same instance is passed to its cell on recomposition and a new
 * one is made only when the context changes. Icons are painters loaded with painterResource and
 * wrapped in ImageData.
 */
package com.ixmevel.callevel.ui.compose.cell

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.data.ImageData

@Composable
fun InputCellSamples() {
    // Read during composition and captured by every click lambda below. That capture is why it is
    // the remember key: a different Context produces fresh lambdas instead of keeping ones that
    // hold the old Context.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // The inner braces are the lambda itself, and remember's block just returns it. Its
        // inferred type is therefore () -> Unit, the same as the explicitly typed values further
        // down.
        val onClick11 = remember(context) {
            {
                Toast.makeText(context, "Input Cell 1 clicked", Toast.LENGTH_SHORT).show()
            }
        }

        InputCell1(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick11,
            title = "Input Cell 1",
            hint = "Input by user"
        )
        HorizontalCellDivider()
        val onClick12: () -> Unit = remember(context) {
            {
                Toast.makeText(context, "Input Cell 1 clicked", Toast.LENGTH_SHORT).show()
            }
        }

        // Apart from the title and the lambda instance, enabled = false is the only difference
        // from the sample above, so the two rows show the disabled styling side by side.
        InputCell1(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick12, enabled = false,
            title = "Input Cell 1 disabled",
            hint = "Input by user"
        )
        HorizontalCellDivider()

        val onClick2 = remember(context) {
            {
                Toast.makeText(context, "Input Cell 2 clicked", Toast.LENGTH_SHORT).show()
            }
        }
        // Same InputCell1 with an icon added. painterResource is itself a composable call, so the
        // ImageData is built here during composition rather than held in a field.
        InputCell1(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick2,
            icon = ImageData(
                image = painterResource(R.drawable.ic_activity_running)
            ),
            title = "Input Cell 2",
            hint = "Input by user"
        )
        HorizontalCellDivider()

        val onClick3 = remember(context) {
            {
                Toast.makeText(context, "Input Cell 2 clicked", Toast.LENGTH_SHORT).show()
            }
        }

        InputCell1(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick3, enabled = false,
            icon = ImageData(
                image = painterResource(R.drawable.ic_activity_running)
            ),
            title = "Input Cell 2 disabled",
            hint = "Input by user"
        )
        HorizontalCellDivider()

        // Each remember call sits at a fixed position in the composition, so the cached lambdas
        // stay matched to their cells across recompositions.
        val onClick4 = remember(context) {
            {
                Toast.makeText(context, "Input Cell 3 clicked", Toast.LENGTH_SHORT).show()
            }
        }
        // The InputCell2 samples add content step by step: text only, then subtitle, then
        // subtitle with an image.
        InputCell2(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick4,
            title = "Input Cell 3",
            value = "Input by user"
        )
        HorizontalCellDivider()

        val onClick5: () -> Unit = remember(context) {
            {
                Toast.makeText(context, "Input Cell 3 clicked", Toast.LENGTH_SHORT).show()
            }
        }
        InputCell2(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick5, enabled = false,
            title = "Input Cell 3 disabled",
            value = "Input by user"
        )
        HorizontalCellDivider()

        val onClick6: () -> Unit = remember(context) {
            {
                Toast.makeText(context, "Input Cell 4 clicked", Toast.LENGTH_SHORT).show()
            }
        }
        // Adds a subtitle to the InputCell2 title and value pair. InputCell2 takes value where
        // InputCell1 takes hint.
        InputCell2(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick6,
            title = "Input Cell 4",
            subtitle = "Subtitle / Description",
            value = "Input by user"
        )
        HorizontalCellDivider()

        val onClick7: () -> Unit = remember(context) {
            {
                Toast.makeText(context, "Input Cell 4 clicked", Toast.LENGTH_SHORT).show()
            }
        }
        InputCell2(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick7, enabled = false,
            title = "Input Cell 4 disabled",
            subtitle = "Subtitle / Description",
            value = "Input by user"
        )


        HorizontalCellDivider()
        val onClick8 = remember(context) {
            {
                Toast.makeText(context, "Input Cell 5 clicked", Toast.LENGTH_SHORT).show()
            }
        }
        // This is the fullest InputCell2 form, with icon, title, subtitle and value together; the
        // next sample is its disabled twin.
        InputCell2(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick8,
            icon = ImageData(
                image = painterResource(R.drawable.ic_activity_running)
            ),
            title = "Input Cell 5",
            subtitle = "Subtitle / Description",
            value = "Input by user"
        )
        HorizontalCellDivider()


        val onClick9: () -> Unit = remember(context) {
            {
                Toast.makeText(context, "Input Cell 5 clicked", Toast.LENGTH_SHORT).show()
            }
        }
        InputCell2(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick9, enabled = false,
            icon = ImageData(
                image = painterResource(R.drawable.ic_activity_running)
            ),
            title = "Input Cell 5 disabled",
            subtitle = "Subtitle / Description",
            value = "Input by user"
        )
        HorizontalCellDivider()

        val onClick10: () -> Unit = remember(context) {
            {
                Toast.makeText(context, "Input Cell 5 clicked", Toast.LENGTH_SHORT).show()
            }
        }
        // InputCell3 receives only an icon, a title and a click handler, with no value, hint or
        // enabled flag. It has no disabled counterpart, and unlike the header gallery no divider
        // follows it, so the list ends on the cell.
        InputCell3(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick10,
            icon = ImageData(
                image = painterResource(R.drawable.ic_activity_running)
            ),
            title = "Input Cell 6"
        )
    }
}
