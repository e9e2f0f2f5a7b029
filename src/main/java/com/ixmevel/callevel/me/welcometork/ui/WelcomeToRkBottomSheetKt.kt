/*
 * Places one milestone row into a ConstraintLayout scope that the caller owns, so it must run
 * inside that layout's content block. The picture is pinned to the start at 84dp wide. The text
 * column stretches between the picture's end and the arrow, and the arrow sits at the far end. A
 * badge is drawn on the picture's trailing edge only when the milestone is done.
 */
package com.ixmevel.callevel.me.welcometork.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.ixmevel.callevel.api.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

// Content of the milestone item's ConstraintLayout: icon, optional completion badge, texts and arrow.
@Composable
fun MilestoneItemContent(
  scope: ConstraintLayoutScope,
  iconId: Int,
  title: String,
  isCompleted: Boolean,
  description: String,
): Unit {
  // All four references are created on every call, the badge's included, even when isCompleted is
  // false and that reference is never constrained.
  val (icon, checkmark, texts, arrow) = scope.createRefs()
  Image(
    painter = painterResource(iconId),
    contentDescription = title,
    modifier = with(scope) {
      // The width is fixed while ContentScale.FillHeight scales the drawable to the view's height,
      // with top and bottom both linked to the parent.
      Modifier.width(DsSize.DP_84).then(
        Modifier.constrainAs(ref = icon, constrainBlock = {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
      })
      )
    },
    contentScale = ContentScale.FillHeight,
  )
  if (isCompleted) {
    Image(
      painter = painterResource(R.drawable.ic_circled_checkmark),
      contentDescription = "Completed",
      modifier = with(scope) {
        // centerAround on the icon's end puts the badge's center on that edge, so 12dp of the 24dp
        // badge overlaps the picture and 12dp overlaps the column's start padding.
        Modifier.size(DsSize.DP_24).then(
          Modifier.constrainAs(ref = checkmark, constrainBlock = {
          centerAround(icon.end)
        })
        )
      },
    )
  }
  Column(
    modifier = with(scope) {
      // fillToConstraints makes the column span exactly the gap from icon end to arrow start, so
      // long text wraps instead of pushing the arrow off the row.
      Modifier.padding(
        start = DsSize.DP_12,
        top = DsSize.DP_16,
        end = DsSize.DP_8,
        bottom = DsSize.DP_16,
      ).then(
        Modifier.constrainAs(ref = texts, constrainBlock = {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(icon.end)
        end.linkTo(arrow.start)
        width = Dimension.fillToConstraints
      })
      )
    },
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = title,
      color = DsColor.foundationDarkest,
      style = DsTypography.h3Title.copy(fontWeight = FontWeight.SemiBold),
    )
    Text(
      text = description,
      color = DsColor.foundationDarkest,
      style = DsTypography.body,
    )
  }
  Icon(
    imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
    contentDescription = null,
    modifier = with(scope) {
      // The padding comes after size, so it lies inside the 24dp box: the 12dp end padding narrows
      // the drawn glyph to 12dp rather than adding space beyond it.
      Modifier.size(DsSize.DP_24).padding(end = DsSize.DP_12).then(
        Modifier.constrainAs(ref = arrow, constrainBlock = {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        end.linkTo(parent.end)
      })
      )
    },
    tint = DsColor.foundationMediumDark,
  )
}
