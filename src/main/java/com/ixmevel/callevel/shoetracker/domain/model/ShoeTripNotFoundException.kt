package com.ixmevel.callevel.shoetracker.domain.model

/**
 * No shoe is linked to the trip asked about (ShoesDataRepository.getShoeForTrip).
 */
class ShoeTripNotFoundException : Exception()
