/*
 * Holds the stock outcome of a checkout: an out-of-stock flag and the message explaining it.
 * isValid is true only while the flag is clear.
 */
package com.ixmevel.callevel.store.validation;

public class StoreProductCheckoutValidation {
    private boolean outOfStock;
    private String errorMessage;
    
    public StoreProductCheckoutValidation(boolean outOfStock,String errorMessage){
        super();
        this.setOutOfStock(outOfStock);
        this.setErrorMessage(errorMessage);
    }
    
    /**
     * Starts not out of stock, so isValid returns true.
     */
    public static StoreProductCheckoutValidation createValid() {
        return new StoreProductCheckoutValidation(false, "");
    }
    
    @Override
	public boolean equals(Object object)
	{
	    boolean sameSame = false;

	    if (object != null && StoreProductCheckoutValidation.class.isAssignableFrom(object.getClass()))
	    {
	    	StoreProductCheckoutValidation validation = (StoreProductCheckoutValidation) object;
	        // Messages are compared with String.equals called on the other object's message, so
	        // both the flag and the exact text must match.
	        if (validation.outOfStock == outOfStock &&
	            validation.errorMessage.equals(errorMessage))
	        {
	            sameSame = true;
	        }
	    }

	    return sameSame;
	}
    
    public String getErrorMessage(){
        return errorMessage;
    }
    
    public boolean isOutOfStock() {
        return outOfStock;
    }

    /**
     * The error message plays no part here; only the flag decides.
     */
    public boolean isValid() {
        return !isOutOfStock();
    }
     
    public void setErrorMessage(String errorMessage){
        this.errorMessage = errorMessage;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }   
}
