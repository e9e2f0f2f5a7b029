package com.ralrevio.common.datatypes;

public class EnergyConverter {

    /**
     * Metabolic Calories are by definition 1000x Thermodynamic Calories.
     * Metabolic Calories are also known as kCal or Kilocalories.
     * This is the unit of energy used in most nutritional contexts (eg human diets).
     * Metabolic Calories are typically called 'C' with an upper case 'C'.
     * 
     * @param calories metabolic Calories
     * @return the energy in joules
     */
    public static double Cal_to_metabolicJoules(double calories) {
        // One kilocalorie is 4184 J, so 2 Cal gives 8368 J.
        return calories * 4184;
    }
		
}
