/*
 * Gathers the outcome of a checkout: the shipping address, the credit card with its billing
 * address, product stock, shipping type, and flags for timeout, discount code and declined card.
 * createFromErrorMap or createFromError turn a BuyClientError into an instance. They start from
 * the all-valid state and clear or set one flag for each error path the error reports. isValid
 * then combines the nested validations and the local flags into one verdict. The nested objects
 * are held by reference, so setters called on what the getters return change this object's result.
 */
package com.ixmevel.callevel.store.validation;

import com.shopify.buy.dataprovider.BuyClientError;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class StoreCheckoutValidation {
	private boolean checkoutMissing;
	private boolean shippingType;
	/**
	 * Set when the host could not be resolved or when no error object was supplied; a true value
	 * makes isValid false.
	 */
	private boolean timedOut;
	private boolean invalidDiscountCode = false;
	private boolean cardDeclined = false;
	private StoreAddressValidation shippingAddressValidation;
	private StoreCreditCardValidation creditCardValidation;
	private StoreProductCheckoutValidation productValidation;

	/**
	 * Every nested validation starts from its all-valid state, and checkoutMissing starts false.
	 */
	public StoreCheckoutValidation(boolean shippingType, boolean timedOut) {
		this.shippingType = shippingType;
		this.timedOut = timedOut;
		this.checkoutMissing = false;
		this.shippingAddressValidation = StoreAddressValidation.createValid();
		this.creditCardValidation = StoreCreditCardValidation.createValid();
		this.productValidation = StoreProductCheckoutValidation.createValid();
	}

	/**
	 * Each lookup uses a path of keys under checkout. Any non-null result marks that field as
	 * failed, whatever message it contains.
	 */
	public static StoreCheckoutValidation createFromError(BuyClientError e) {
		StoreCheckoutValidation validation = createValid();

		// A cause of UnknownHostException is treated as a timeout; any other cause leaves timedOut
		// as it was.
		if (e.getCause() != null) {
			if (e.getCause() instanceof UnknownHostException) {
				validation.timedOut = true;
			}
		}

		if (e.getErrors("checkout", "shipping_address", "zip") != null) {
			validation.shippingAddressValidation.setZip(false);
		}

		if (e.getErrors("checkout", "shipping_address", "last_name") != null) {
			validation.shippingAddressValidation.setLastName(false);
		}

		if (e.getErrors("checkout", "shipping_address", "address1") != null) {
			validation.shippingAddressValidation.setAddress1(false);
		}

		if (e.getErrors("checkout", "shipping_address", "country") != null) {
			validation.shippingAddressValidation.setCountry(false);
		}

		if (e.getErrors("checkout", "shipping_address", "city") != null) {
			validation.shippingAddressValidation.setCity(false);
		}

		if (e.getErrors("checkout", "shipping_address", "first_name") != null) {
			validation.shippingAddressValidation.setFirstName(false);
		}

		// A credit card last_name error is mapped onto the card's single name flag.
		if (e.getErrors("checkout", "credit_card", "last_name") != null) {
			validation.creditCardValidation.setName(false);
		}

		if (e.getErrors("checkout", "credit_card", "number") != null) {
			validation.creditCardValidation.setCardNumber(false);
		}

		if (e.getErrors("checkout", "credit_card", "verification_value") != null) {
			validation.creditCardValidation.setCvv(false);
		}

		if (e.getErrors("checkout", "credit_card", "month") != null) {
			validation.creditCardValidation.setMonth(false);
		}

		if (e.getErrors("checkout", "credit_card", "year") != null) {
			validation.creditCardValidation.setYear(false);
		}

		if (e.getErrors("checkout", "billing_address", "zip") != null) {
			validation.creditCardValidation.getBillingAddressValidation().setZip(false);
		}

		if (e.getErrors("checkout", "billing_address", "last_name") != null) {
			validation.creditCardValidation.getBillingAddressValidation().setLastName(false);
		}

		if (e.getErrors("checkout", "billing_address", "address1") != null) {
			validation.creditCardValidation.getBillingAddressValidation().setAddress1(false);
		}

		if (e.getErrors("checkout", "billing_address", "country") != null) {
			validation.creditCardValidation.getBillingAddressValidation().setCountry(false);
		}

		if (e.getErrors("checkout", "billing_address", "city") != null) {
			validation.creditCardValidation.getBillingAddressValidation().setCity(false);
		}

		if (e.getErrors("checkout", "billing_address", "first_name") != null) {
			validation.creditCardValidation.getBillingAddressValidation().setFirstName(false);
		}

		// A billing address code error clears six billing fields at once: first and last name,
		// address1, province, country and zip.
		if (e.getErrors("checkout", "billing_address", "code") != null) {
			validation.creditCardValidation.getBillingAddressValidation().setFirstName(false);
			validation.creditCardValidation.getBillingAddressValidation().setLastName(false);
			validation.creditCardValidation.getBillingAddressValidation().setAddress1(false);
			validation.creditCardValidation.getBillingAddressValidation().setProvince(false);
			validation.creditCardValidation.getBillingAddressValidation().setCountry(false);
			validation.creditCardValidation.getBillingAddressValidation().setZip(false);
		}

		if (e.getErrors("checkout", "discount", "code") != null){
			validation.invalidDiscountCode = true;
		}

		// Any non-empty quantity list marks the products out of stock. The message comes from the
		// not_enough_in_stock key, and each match overwrites the one before it. For example, two
		// line items with messages A then B leave B.
		if (e.getLineItemErrors("quantity") != null && !e.getLineItemErrors("quantity").isEmpty()) {
			validation.productValidation.setOutOfStock(true);

			List<Map<String,String>> lineItemErrors = e.getLineItemErrors("quantity");
			if(lineItemErrors!=null) {
				for (Map<String, String> map : lineItemErrors) {
					if (map != null) {
						for (String key : map.keySet()) {
							if (key.equals("not_enough_in_stock")) {
								validation.productValidation.setErrorMessage(map.get("not_enough_in_stock"));
							}
						}
					}
				}
			}

		}

		// Only the card_declined key under payment_gateway sets cardDeclined; other gateway keys
		// are ignored.
		if(e.getErrors("checkout", "payment_gateway")!=null) {
			for (String key : e.getErrors("checkout", "payment_gateway").keySet()) {
				if (key.equals("card_declined")) {
					validation.cardDeclined = true;
				}
			}
		}

		return validation;
	}

	/**
	 * A null error becomes an otherwise valid result with the timeout set, so isTimedOut returns
	 * true and isValid returns false.
	 */
	public static StoreCheckoutValidation createFromErrorMap(BuyClientError e) {
		StoreCheckoutValidation validation;
		if (e == null) {
			validation = createValid();
			validation.setTimedOut(true);
		} else {
			validation = createFromError(e);
		}
		return validation;
	}

	/**
	 * Shipping type is true and there is no timeout, so together with the all-valid nested parts
	 * isValid returns true.
	 */
	public static StoreCheckoutValidation createValid() {
		return new StoreCheckoutValidation(true, false);
	}

	public boolean creditCardValid() {
		return creditCardValidation.isValid();
	}

	/**
	 * Compares only the credit card, shipping type, product and shipping address parts. The
	 * timeout, declined card, discount and checkout-missing flags take no part.
	 */
	@Override
	public boolean equals(Object object) {
		boolean sameSame = false;

		if (object != null && StoreCheckoutValidation.class.isAssignableFrom(object.getClass())) {
			StoreCheckoutValidation validation = (StoreCheckoutValidation) object;
			if (validation.getCreditCardValidation().equals(this.getCreditCardValidation()) &&
					validation.getShippingType() == this.getShippingType() &&
					validation.getProductValidation().equals(this.getProductValidation()) &&
					validation.getShippingAddressValidation().equals(this.getShippingAddressValidation())) {

				sameSame = true;
			}
		}

		return sameSame;
	}

	public StoreCreditCardValidation getCreditCardValidation() {
		return this.creditCardValidation;
	}

	public StoreProductCheckoutValidation getProductValidation() {
		return this.productValidation;
	}

	public StoreAddressValidation getShippingAddressValidation() {
		return this.shippingAddressValidation;
	}

	public boolean getShippingType() {
		return this.shippingType;
	}

	public boolean isCardDeclined(){return this.cardDeclined;}

	public boolean isInvalidDiscountCode(){return this.invalidDiscountCode;}

	public boolean isTimedOut() {
		return timedOut;
	}

	/**
	 * Requires a valid shipping address, a true shipping type, a valid card including its billing
	 * address, no timeout, and products in stock. cardDeclined and invalidDiscountCode are not
	 * read here, so callers must check them separately.
	 */
	public boolean isValid() {
		return shippingAddressValid()
				&& shippingType
				&& creditCardValid()
				&& !timedOut
				&& productValidation.isValid();
	}

	public void setCheckoutMissing(boolean checkoutMissing) {
		this.checkoutMissing = checkoutMissing;
	}

	public void setCreditCardValidation(StoreCreditCardValidation creditCardValidation) {
		this.creditCardValidation = creditCardValidation;
	}

	public void setShippingAddressValidation(StoreAddressValidation shippingAddressValidation) {
		this.shippingAddressValidation = shippingAddressValidation;
	}

	public void setShippingType(boolean shippingType) {
		this.shippingType = shippingType;
	}

	public void setTimedOut(boolean timedOut) {
		this.timedOut = timedOut;
	}

	public boolean shippingAddressValid() {
		return this.shippingAddressValidation.isValid();
	}
}
