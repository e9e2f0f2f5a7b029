// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

/** A postal address of a checkout. */
public class Address {

    private String address1;
    private String address2;
    private String city;
    private String country;
    private String countryCode;
    private String firstName;
    private String lastName;
    private String phone;
    private String province;
    private String provinceCode;
    private String zip;

    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }
    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getProvinceCode() { return provinceCode; }
    public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; }
    public String getZip() { return zip; }
    public void setZip(String zip) { this.zip = zip; }
}
