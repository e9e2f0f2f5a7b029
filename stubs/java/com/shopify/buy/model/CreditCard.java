// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

/** Card details entered at checkout; month and year are strings as the shop takes them. */
public class CreditCard {

    private String firstName = "";
    private String lastName = "";
    private String number;
    private String verificationValue;
    private String month;
    private String year;

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getVerificationValue() { return verificationValue; }
    public void setVerificationValue(String verificationValue) { this.verificationValue = verificationValue; }
    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
}
