/*
 * Records one boolean per address field, where true means the field passed checkout validation.
 * Callers start from createValid, where every flag is true, and clear single flags through the
 * setters as errors are found. They then ask isValid for an overall verdict, or invalidFields for
 * the names of the failing fields.
 */
package com.ixmevel.callevel.store.validation;

import java.util.ArrayList;
import java.util.List;

public class StoreAddressValidation {
	private boolean address1;
	private boolean city;
	private boolean firstName;
	private boolean lastName;
	private boolean phone;
	private boolean country;
	private boolean countryCode;
	private boolean province;
	private boolean provinceCode;
	private boolean zip;

	/**
	 * Takes zip first, ahead of address1, so positional callers must follow this parameter order
	 * rather than the order the fields are declared in.
	 */
	public StoreAddressValidation(boolean zip, boolean address1,
                                  boolean city, boolean firstName, boolean lastName, boolean phone, boolean country,
                                  boolean countryCode, boolean province, boolean provinceCode) {
		this.zip = zip;
		this.address1 = address1;
		this.city = city;
		this.firstName = firstName;
		this.lastName = lastName;
		this.phone = phone;
		this.country = country;
		this.countryCode = countryCode;
		this.province = province;
		this.provinceCode = provinceCode;
	}

	/**
	 * All ten flags are true, so a fresh instance reports isValid as true and returns an empty
	 * invalidFields list.
	 */
	public static StoreAddressValidation createValid() {
		return new StoreAddressValidation(true, true, true, true, true, true, true, true, true, true);
	}
	
	@Override
	public boolean equals(Object object)
	{
	    boolean sameSame = false;

	    // isAssignableFrom also accepts subclasses, and null or unrelated types fall through to
	    // false.
	    if (object != null && StoreAddressValidation.class.isAssignableFrom(object.getClass()))
	    {
	    	StoreAddressValidation validation = (StoreAddressValidation) object;
	        if (address1 == validation.address1 &&
	        	city == validation.city &&
	        	firstName == validation.firstName &&
	        	lastName == validation.lastName &&
	        	phone == validation.phone &&
	        	country == validation.country &&
	        	countryCode == validation.countryCode &&
	        	province == validation.province &&
	        	provinceCode == validation.provinceCode &&
	        	zip == validation.zip){

	            sameSame = true;
	        }
	    }

	    return sameSame;
	}
	
	/**
	 * Builds a new list on each call in a fixed order; for example, with city and zip cleared the
	 * result is city then zip. The address1 flag is reported under the name address.
	 */
	public List<String> invalidFields(){
		List<String> list = new ArrayList<>();
		if(!address1){
			list.add("address");
		}
		if(!city){
			list.add("city");
		}
		if(!firstName){
			list.add("firstName");
		}
		if(!lastName){
			list.add("lastName");
		}
		if(!country){
			list.add("country");
		}
		if(!countryCode){
			list.add("countryCode");
		}
		if(!province){
			list.add("province");
		}
		if(!provinceCode){
			list.add("provinceCode");
		}
		if(!zip){
			list.add("zip");
		}
		return list;
	}
	
	public boolean isAddress1() {
		return address1;
	}

	public boolean isCity() {
		return city;
	}

	public boolean isFirstName() {
		return firstName;
	}

	public boolean isLastName() {
		return lastName;
	}

	/**
	 * True only when all ten flags are true, so a single cleared flag such as zip makes it false.
	 */
	public boolean isValid(){
		return address1 && city && firstName && lastName && phone &&
				country && countryCode && province && provinceCode && zip;
	}

	public boolean isZip() {
		return zip;
	}

	public void setAddress1(boolean address1) {
		this.address1 = address1;
	}

	public void setCity(boolean city) {
		this.city = city;
	}

	public void setCountry(boolean country) {
		this.country = country;
	}

	public void setCountryCode(boolean countryCode) {
		this.countryCode = countryCode;
	}

	public void setFirstName(boolean firstName) {
		this.firstName = firstName;
	}

	public void setLastName(boolean lastName) {
		this.lastName = lastName;
	}

	public void setProvince(boolean province) {
		this.province = province;
	}

	public void setProvinceCode(boolean provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setZip(boolean zip) {
		this.zip = zip;
	}

}
