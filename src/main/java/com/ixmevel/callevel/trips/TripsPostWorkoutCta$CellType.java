package com.ixmevel.callevel.trips;

/**
 * The cell type for the Trips to Post workout cards.
 */
public enum TripsPostWorkoutCta$CellType {
	/**
	 * When the cell is showing as a progress card.
	 */
	PROGRESS("Progress"),

	/** When the cell is showing as an upsell card. */
	UPSELL("Upsell");

	/**
	 * Fixed display string per constant, e.g. PROGRESS gives "Progress" and UPSELL gives "Upsell".
	 */
	private final String cellType;

	TripsPostWorkoutCta$CellType(final String cellType) {
		this.cellType = cellType;
	}

	/**
	 * Returns cell type
	 *
	 * @return the cell type
	 */
	public final String getCellType() { return this.cellType; }
}
