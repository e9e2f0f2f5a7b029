package com.ixmevel.callevel.loyalty.presentation.streak

/**
 * What the membership screen shows as the streak title, carried by the streak events of
 * LoyaltyMembershipEvent. No caller reads its fields yet.
 */
class StreakTitleViewData
