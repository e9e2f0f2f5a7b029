package com.ixmevel.callevel.web.samsung;

/**
 * A Samsung account's profile as SamsungProfileHandler reads it: given and family name, the
 * country calling code, and the login id (a phone number or an email address).
 */
public class SamsungProfileResponse {
    private String firstName;
    private String lastName;
    private int countryCallingCode;
    private String phoneNumber;
    private String emailAddress;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getCountryCallingCode() {
        return countryCallingCode;
    }

    public void setCountryCallingCode(int countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
