/*
 * Holds one validation flag per credit card field plus a nested billing address validation, where
 * true means acceptable. The nested address is kept by reference. Callers such as error mapping
 * can therefore clear its flags through getBillingAddressValidation, and the change shows up in
 * isValid and equals.
 */
package com.ixmevel.callevel.store.validation;

import java.util.ArrayList;
import java.util.List;

// create a response object for the validation of credit cards during checkout
public class StoreCreditCardValidation {
	private boolean cardNumber;
	private boolean cvv;
	private boolean month;
	private boolean name;
	private boolean year;
	private StoreAddressValidation billingAddressValidation;

	/**
	 * Assigns through the setters and stores the billing address validation as given. isValid and
	 * equals call methods on it, so it must not be null.
	 */
	public StoreCreditCardValidation(boolean name, boolean cardNumber, boolean cvv, boolean month, boolean year, StoreAddressValidation billingAddressValidation) {
		super();
		this.setName(name);
		this.setCardNumber(cardNumber);
		this.setCvv(cvv);
		this.setMonth(month);
		this.setYear(year);
		this.setBillingAddressValidation(billingAddressValidation);
	}

	public static StoreCreditCardValidation createValid() {
		return new StoreCreditCardValidation(true, true, true, true, true, StoreAddressValidation.createValid());
	}

	@Override
	public boolean equals(Object object) {
		boolean sameSame = false;

		// Subclasses count as matching, and billing addresses are compared with
		// StoreAddressValidation.equals.
		if (object != null && StoreCreditCardValidation.class.isAssignableFrom(object.getClass())) {
			StoreCreditCardValidation validation = (StoreCreditCardValidation)object;
			if (this.name == validation.name &&
					this.cardNumber == validation.cardNumber &&
					this.cvv == validation.cvv &&
					this.month == validation.month &&
					this.year == validation.year &&
					this.billingAddressValidation.equals(validation.getBillingAddressValidation())) {

				sameSame = true;
			}
		}

		return sameSame;
	}

	public StoreAddressValidation getBillingAddressValidation() {
        return billingAddressValidation;
	}

	/**
	 * Lists only the five card fields, in the order name, cardNumber, cvv, month, year. Billing
	 * address failures come from the nested validation's own invalidFields.
	 */
	public List<String> invalidFields() {
		List<String> list = new ArrayList<String>();
		if (!isName()) {
			list.add("name");
		}
		if (!isCardNumber()) {
			list.add("cardNumber");
		}
		if (!isCvv()) {
			list.add("cvv");
		}
		if (!isMonth()) {
			list.add("month");
		}
		if (!isYear()) {
			list.add("year");
		}

		return list;
	}

	public boolean isCardNumber() {
		return cardNumber;
	}

	public boolean isCvv() {
		return cvv;
	}

	public boolean isMonth() {
		return month;
	}

	public boolean isName() {
		return name;
	}

	/**
	 * For example, all five card flags true with a cleared billing zip still gives false.
	 */
	public boolean isValid() {
		return isName()
				&& isCardNumber()
				&& isCvv()
				&& isMonth()
				&& isYear()
				&& getBillingAddressValidation().isValid();
	}

	public boolean isYear() {
		return year;
	}

	public void setBillingAddressValidation(StoreAddressValidation billingAddressValidation) {
		this.billingAddressValidation = billingAddressValidation;
	}

	public void setCardNumber(boolean cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCvv(boolean cvv) {
		this.cvv = cvv;
	}

	public void setMonth(boolean month) {
		this.month = month;
	}

	public void setName(boolean name) {
		this.name = name;
	}

	public void setYear(boolean year) {
		this.year = year;
	}

}
