/*
 * Wraps a Shopify Buy CreditCard for the app's card interface and reads each value from it on
 * every call. cardType and displayText classify the number with Apache Commons validators tried in
 * a fixed order. The expiry getters parse the stored month and year strings as integers.
 */
package com.ixmevel.callevel.store.shopify;

import com.ixmevel.callevel.store.interfaces.IStoreCreditCard;
import com.shopify.buy.model.CreditCard;

import org.apache.commons.validator.routines.CreditCardValidator;

public class ShopifyCreditCard implements IStoreCreditCard {

    public CreditCard buyCreditCard;
    public ShopifyCreditCard(final CreditCard buyCreditCard) {
        this.buyCreditCard = buyCreditCard;
    }

    @Override
    public String cardType() {
        CreditCardValidator creditCardValidator = new CreditCardValidator();
        String returnValue = "";
        String number = this.number();

        if (CreditCardValidator.VISA_VALIDATOR.isValid(number)) {
            returnValue = "VISA";
        } else if (CreditCardValidator.AMEX_VALIDATOR.isValid(number)) {
            returnValue = "AMEX";
        } else if (CreditCardValidator.DISCOVER_VALIDATOR.isValid(number)) {
            returnValue = "DISCOVER";
        } else if (CreditCardValidator.MASTERCARD_VALIDATOR.isValid(number)) {
            returnValue = "MASTERCARD";
        } else if (number.length() == 1) {
            returnValue = "TEST";
        }
        return returnValue;
    }

    @Override
    public String cvv() {
        return this.buyCreditCard.getVerificationValue();
    }

    @Override
    public String displayText() {
        CreditCardValidator creditCardValidator = new CreditCardValidator();
        String returnValue = "";
        String number = this.number();

        if (CreditCardValidator.VISA_VALIDATOR.isValid(number)) {
            returnValue = "VISA";
        } else if (CreditCardValidator.AMEX_VALIDATOR.isValid(number)) {
            returnValue = "AMEX";
        } else if (CreditCardValidator.DISCOVER_VALIDATOR.isValid(number)) {
            returnValue = "DISCOVER";
        } else if (CreditCardValidator.MASTERCARD_VALIDATOR.isValid(number)) {
            returnValue = "MASTERCARD";
        } else if (number.length() == 1) {
            // One-character numbers return here, before the last-four substring below.
            return number + " TEST";
        }
        // For example, a VISA number ending 1111 gives "VISA *1111". An unmatched number gives "
        // *" followed by its last four, or all of it when shorter.
        return returnValue + " *" + number.substring(Math.max(0, number.length() - 4));
    }

    @Override
    public Integer expirationMonth() {
        // Integer.valueOf parses the stored month text, so "07" gives 7, and non-numeric text
        // throws NumberFormatException.
        return Integer.valueOf(this.buyCreditCard.getMonth());
    }

    @Override
    public Integer expirationYear() {
        return Integer.valueOf(this.buyCreditCard.getYear());
    }

    @Override
    public Integer expirationYearLong() {
        // Adds 2000 to the parsed year, so a stored 27 gives 2027.
        return (expirationYear() + 2000);
    }

    @Override
    public String nameOnCard() {
        // Returns an empty string only when both names are empty. With just one empty, the space
        // is kept, so a first name with an empty last name gives that name followed by a space.
        if ((this.buyCreditCard.getFirstName().isEmpty()) && (this.buyCreditCard.getLastName().isEmpty())) {
            return "";
        } else {
            return (this.buyCreditCard.getFirstName() + " " + this.buyCreditCard.getLastName());
        }
    }

    @Override
    public String number() {
        return this.buyCreditCard.getNumber();
    }
}
