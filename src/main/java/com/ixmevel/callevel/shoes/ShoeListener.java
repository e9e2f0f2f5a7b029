package com.ixmevel.callevel.shoes;

/**
 * Listener for receiving information about the currently selected
 * shoe
 */
public interface ShoeListener {

    /**
     * Called when the user has selected a new shoe
     * @param shoeIdentifier identifier for new shoe.  May be null, indicating the user has selected "no shoes"
     */
    public void onShoeClicked(String shoeIdentifier);

    /**
     * Called when the user has clicked the edit button on a shoe entity
     * @param shoeIdentifier identifier for the provided shoe to edit
     */
    public void onEditButtonClicked(String shoeIdentifier);

}
