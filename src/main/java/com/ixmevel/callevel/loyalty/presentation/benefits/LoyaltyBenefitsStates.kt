package com.ixmevel.callevel.loyalty.presentation.benefits

/**
 * One entry of the loyalty benefits list that LoyaltyBenefitsEvents.ViewModel.LoyaltyBenefitsInfoLoaded
 * carries. Nothing in the build reads an entry yet, so it holds no fields.
 */
class LoyaltyBenefitsStates
