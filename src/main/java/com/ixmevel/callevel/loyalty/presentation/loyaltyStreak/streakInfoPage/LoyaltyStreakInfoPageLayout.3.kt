package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.navbar.NavBar
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Hosts the streak info page: a nav bar with a back arrow above the page content, inside RKTheme.
 */
object LoyaltyStreakInfoPageLayout {
    @Composable
    fun loyaltyStreakInfoPageLayout(
        streakDays: Int,
        startDay: Int,
        dayIndex: Int,
        onBackClick: () -> Unit,
        onCtaButtonClick: () -> Unit,
        onFirstDayOfWeekCellClick: () -> Unit
    ) {

        // RKTheme wraps the whole layout, so the nav bar and the content render under the same
        // theme.
        RKTheme {
            Column (
                Modifier
                    .fillMaxSize()
                    .background(color = DsColor.background)
            ) {
                // NavBar gets an empty content slot, so only the back icon appears.
                NavBar(
                    content = {},
                    navigationIcon = {
                        IconButton(onClick = onBackClick) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_arrow_back_black_24dp),
                                contentDescription = "Back Icon",
                                tint = DsColor.primaryText
                            )
                        }
                    },
                    backgroundColor = DsColor.background,
                    contentColor = DsColor.primaryText
                )
                // onBackClick is passed here too, so the back arrow and this content's back button
                // run the same callback.
                StreakInfoPageContent(
                    onBackButtonClick = onBackClick,
                    onCtaButtonClick = onCtaButtonClick,
                    streakDays = streakDays,
                    dayIndex = dayIndex,
                    startDay = startDay,
                    onFirstDayOfWeekCellClick = onFirstDayOfWeekCellClick
                )
            }
        }
    }
}
