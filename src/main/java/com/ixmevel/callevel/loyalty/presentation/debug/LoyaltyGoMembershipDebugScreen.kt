/*
 * Provides a debug form for building a mock Go membership, or none, and returning it through
 * onSave. The composable seeds its switch, dropdown and date state once from the incoming
 * membership, edits that state with switches, dropdown menus and a platform date picker, and only
 * reads it back when Save is pressed. getMockLoyaltyGoMembershipOrNull turns the flat form state
 * into a LoyaltyGoMembership, leaving out any part whose switch is off or whose required dates are
 * unset. Nothing reaches the caller until Save, so toggles and picks stay local to the screen.
 */
package com.ixmevel.callevel.loyalty.presentation.debug

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoInfo
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOfferStatus
import com.ixmevel.callevel.ui.compose.button.CellButton
import com.ixmevel.callevel.ui.compose.button.CellButtonMode
import com.ixmevel.callevel.ui.compose.cell.SwitchCell
import com.ixmevel.callevel.ui.compose.theme.DsSize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each remember below has no keys, so the state is seeded from membership on first composition
 * only; a new membership passed in later does not reset the form.
 */
@Composable
fun LoyaltyGoMembershipDebugScreen(membership: LoyaltyGoMembership?, onSave: (membership: LoyaltyGoMembership?) -> Unit) {
    // Mock data starts switched on only when a membership was passed in, so a null membership
    // opens with everything hidden and saves as null unless the switch is turned on.
    var useMockData by remember { mutableStateOf(membership != null) }
    var hasTrialOffer by remember { mutableStateOf(membership?.trialOffer != null) }
    // Maps the stored day count to the nearest dropdown label by range, e.g. 30 gives "1 Month"
    // and 45 gives "3 Months". A null trial offer or length, or anything outside 1..180, falls to
    // "1 Year". Saving maps the label back to a fixed count, so 45 comes back as 90.
    var trialLengthOption by remember { mutableStateOf(
        when (membership?.trialOffer?.lengthDays) {
            in 1..7 -> "7 Days"
            in 8..30 -> "1 Month"
            in 31..90 -> "3 Months"
            in 91..180 -> "6 Months"
            else -> "1 Year"
        })
    }
    // Dates are held as epoch milliseconds; null means not chosen yet, which the builder treats as
    // leaving that part out.
    var trialExpirationDate by remember { mutableStateOf(membership?.trialOffer?.offerExpirationDateMs) }

    // Only an active Go info turns this on, so a membership whose Go info is inactive starts with
    // the switch off and, if saved unchanged, loses its Go info.
    var hasGo by remember { mutableStateOf(membership?.loyaltyGoInfo?.isActive == true) }
    var isGoTrial by remember { mutableStateOf(membership?.loyaltyGoInfo?.isTrial == true) }
    var isAutoRenewing by remember { mutableStateOf(membership?.loyaltyGoInfo?.isAutoRenewing == true) }
    var goExpirationDate by remember { mutableStateOf(membership?.loyaltyGoInfo?.expirationDateMs) }
    var memberSinceDate by remember { mutableStateOf(membership?.loyaltyGoInfo?.memberSinceDateMs) }

    // Formats dates for display only, in the device's default locale and time zone; the stored
    // millisecond values are never parsed back from this text.
    val dateFormatter = remember { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }
    val context = LocalContext.current

    // Opens a platform date dialog on the initial date, or on today when none is set, and reports
    // the picked day through onDateSelected.
    fun showDatePicker(initialDate: Long?, onDateSelected: (Long) -> Unit) {
        val calendar = java.util.Calendar.getInstance()
        // The calendar keeps the time of day of the initial value, or of now, because set(year,
        // month, day) below replaces only the date fields.
        initialDate?.let { calendar.timeInMillis = it }
        val datePickerDialog = android.app.DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                // Calendar months are zero-based, as are the dialog's, so the picked month passes
                // straight through unchanged.
                val selectedDate = calendar.timeInMillis
                onDateSelected(selectedDate)
            },
            calendar.get(java.util.Calendar.YEAR),
            calendar.get(java.util.Calendar.MONTH),
            calendar.get(java.util.Calendar.DAY_OF_MONTH)
        )
        // The dialog is shown straight from the click handler; its result reaches Compose only
        // through the state setter passed in.
        datePickerDialog.show()
    }

    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Everything below this switch appears only while it is on; turning it off hides the rest
        // but keeps their values, which come back when it is turned on again.
        SwitchCell(title = "Use Go Membership Mock Data", checked = useMockData, onCheckedChange = { newValue -> useMockData = newValue })

        if (useMockData) {
            SwitchCell(title = "Has Trial Offer", checked = hasTrialOffer, onCheckedChange = { newValue -> hasTrialOffer = newValue })
            if (hasTrialOffer) {
                // These labels must match the strings getMockLoyaltyGoMembershipOrNull maps to day
                // counts; an unmatched label would be saved as 0 days.
                val trialLengthOptions = listOf("7 Days", "1 Month", "3 Months", "6 Months", "1 Year")
                // This state is remembered inside the if branch, so it is dropped and starts
                // closed again whenever the trial-offer switch hides the section.
                var trialLengthMenuExpanded by remember { mutableStateOf(false) }

                Column(
                    modifier  = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = DsSize.DP_16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("Trial Length")

                    Box(contentAlignment = Alignment.TopStart) {
                        // The field is disabled and read-only, so the only way to change the value
                        // is the trailing icon, which opens the menu below.
                        OutlinedTextField(
                            value = trialLengthOption,
                            onValueChange = { },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = false,
                            readOnly = true, // Prevents keyboard input
                            label = { Text("Select Trial Length") },
                            trailingIcon = {
                                IconButton(onClick = { trialLengthMenuExpanded = true }) {
                                    Icon(Icons.Default.ArrowDropDown, contentDescription = "Select Trial Length")
                                }
                            }
                        )

                        // Anchored in the same Box as the field so the menu opens at the field's
                        // position.
                        DropdownMenu(
                            expanded = trialLengthMenuExpanded,
                            onDismissRequest = { trialLengthMenuExpanded = false }
                        ) {
                            trialLengthOptions.forEach { option ->
                                DropdownMenuItem(
                                    text = { Text(option) },
                                    onClick = {
                                        trialLengthOption = option
                                        trialLengthMenuExpanded = false
                                    }
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(DsSize.DP_16))

                    Text("Trial Expiration Date")
                    // Shows an empty field until a date is picked.
                    val formattedTrialExpirationDate = trialExpirationDate?.let {
                        dateFormatter.format(Date(it))
                    } ?: ""

                    OutlinedTextField(
                        value = formattedTrialExpirationDate,
                        onValueChange = { },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = false,
                        readOnly = true, // Prevents keyboard input
                        label = { Text("Select Date") },
                        trailingIcon = {
                            IconButton(onClick = {
                                showDatePicker(initialDate = trialExpirationDate, onDateSelected = { selectedDate -> trialExpirationDate = selectedDate })
                            }) {
                                Icon(Icons.Filled.DateRange, contentDescription = "Select Date")
                            }
                        }
                    )
                }
            }
            // The Go section is independent of the trial-offer section, but its trial length is
            // taken from the trial-offer dropdown when saving.
            SwitchCell(title = "Has Go", checked = hasGo, onCheckedChange = { newValue -> hasGo = newValue })
            if (hasGo) {
                // Only the Paid versus non-Paid choice is kept: picking any length sets isGoTrial
                // to true, and the length itself is not stored from this menu.
                val goSubscriptionTypeOptions = listOf("Paid", "7 Days", "1 Month", "3 Months", "6 Months", "1 Year")
                var goSubscriptionTypeMenuExpanded by remember { mutableStateOf(false) }

                Column(
                    modifier  = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = DsSize.DP_16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("Subscription Type")

                    Box(contentAlignment = Alignment.TopStart) {
                        OutlinedTextField(
                            value = "Paid",
                            onValueChange = { },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = false,
                            readOnly = true, // Prevents keyboard input
                            label = { Text("Select Subscription Type") },
                            trailingIcon = {
                                IconButton(onClick = { goSubscriptionTypeMenuExpanded = true }) {
                                    Icon(Icons.Default.ArrowDropDown, contentDescription = "Select Subscription Type")
                                }
                            }
                        )

                        DropdownMenu(
                            expanded = goSubscriptionTypeMenuExpanded,
                            onDismissRequest = { goSubscriptionTypeMenuExpanded = false }
                        ) {
                            goSubscriptionTypeOptions.forEach { option ->
                                DropdownMenuItem(
                                    text = { Text(option) },
                                    onClick = {
                                        isGoTrial = option != "Paid"
                                        goSubscriptionTypeMenuExpanded = false
                                    }
                                )
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(DsSize.DP_16))

                // Stored as picked and copied as is into the saved Go info.
                SwitchCell(title = "Is Auto-Renewing", checked = isAutoRenewing, onCheckedChange = { newValue -> isAutoRenewing = newValue })

                Column(
                    modifier  = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = DsSize.DP_16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Both this date and the member-since date must be set, or the saved
                    // membership has no Go info even with the switch on.
                    Text("Go Expiration Date")
                    val formattedGoExpirationDate = goExpirationDate?.let {
                        dateFormatter.format(Date(it))
                    } ?: ""

                    OutlinedTextField(
                        value = formattedGoExpirationDate,
                        onValueChange = { },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = false,
                        readOnly = true, // Prevents keyboard input
                        label = { Text("Select Date") },
                        trailingIcon = {
                            IconButton(onClick = {
                                showDatePicker(initialDate = goExpirationDate, onDateSelected = { selectedDate -> goExpirationDate = selectedDate })
                            }) {
                                Icon(Icons.Filled.DateRange, contentDescription = "Select Date")
                            }
                        }
                    )

                    Spacer(modifier = Modifier.height(DsSize.DP_16))

                    Text("Member Since Date")
                    val formattedMemberSinceDate = memberSinceDate?.let {
                        dateFormatter.format(Date(it))
                    } ?: ""

                    OutlinedTextField(
                        value = formattedMemberSinceDate,
                        onValueChange = { },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = false,
                        readOnly = true, // Prevents keyboard input
                        label = { Text("Select Date") },
                        trailingIcon = {
                            IconButton(onClick = {
                                showDatePicker(initialDate = memberSinceDate, onDateSelected = { selectedDate -> memberSinceDate = selectedDate })
                            }) {
                                Icon(Icons.Filled.DateRange, contentDescription = "Select Date")
                            }
                        }
                    )
                }
            }
        }

        // Builds the membership from the current form state only at click time and hands the
        // result, possibly null, to onSave.
        CellButton(text = "Save Go Membership", onClick = {
            val updatedMembership = getMockLoyaltyGoMembershipOrNull(
                useMockData = useMockData,
                hasTrialOffer = hasTrialOffer,
                trialLengthOption = trialLengthOption,
                trialExpirationDate = trialExpirationDate,
                hasGo = hasGo,
                isGoTrial = isGoTrial,
                isAutoRenewing = isAutoRenewing,
                goExpirationDate = goExpirationDate,
                memberSinceDate = memberSinceDate
            )
            onSave(updatedMembership)
        }, mode = CellButtonMode.PRIMARY)
    }
}

/**
 * Pure mapping from form values to a membership: null when mock data is off; otherwise a
 * membership with a fixed id and PENDING status whose trial offer and Go info are each filled in
 * or left null.
 */
fun getMockLoyaltyGoMembershipOrNull(
    useMockData: Boolean,
    hasTrialOffer: Boolean,
    trialLengthOption: String,
    trialExpirationDate: Long?,
    hasGo: Boolean,
    isGoTrial: Boolean,
    isAutoRenewing: Boolean,
    goExpirationDate: Long?,
    memberSinceDate: Long?
): LoyaltyGoMembership? {
    return if (useMockData) {
        LoyaltyGoMembership(
            "debug-asics-id",
            LoyaltyTrialOfferStatus.PENDING,
            trialOffer = if (hasTrialOffer && trialExpirationDate != null) {
                // Turns the dropdown label into days, e.g. "6 Months" gives 180; an unknown label
                // gives 0.
                val trialDays = when (trialLengthOption) {
                    "7 Days" -> 7
                    "1 Month" -> 30
                    "3 Months" -> 90
                    "6 Months" -> 180
                    "1 Year" -> 365
                    else -> 0
                }
                LoyaltyTrialOffer(
                    "123",
                    lengthDays = trialDays,
                    offerExpirationDateMs = trialExpirationDate
                )
            } else null,
            loyaltyGoInfo = if (hasGo && goExpirationDate != null && memberSinceDate != null) {
                // A Go trial reuses the trial-offer label for its length, e.g. isGoTrial with "1
                // Month" gives 30, while a paid Go always gets 0 days whatever the label.
                val trialDays = if (isGoTrial) {
                    when (trialLengthOption) {
                        "7 Days" -> 7
                        "1 Month" -> 30
                        "3 Months" -> 90
                        "6 Months" -> 180
                        "1 Year" -> 365
                        else -> 0
                    }
                } else 0
                LoyaltyGoInfo(
                    isActive = true,
                    isTrial = isGoTrial,
                    trialLengthDays = trialDays,
                    isAutoRenewing = isAutoRenewing,
                    memberSinceDateMs = memberSinceDate,
                    expirationDateMs = goExpirationDate
                )
            } else null
        )
    } else {
        // Mock data off means the caller receives null, with no membership at all.
        null
    }
}
