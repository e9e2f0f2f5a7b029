/*
 * Catalog of shoe brands and their models, read from JSON, with lists that are sorted on demand.
 * getBrands and Brand.getModelNames each sort case-insensitively on their first call and then
 * insert the localized "other" string at index 0. The transient sorted flags limit this to once
 * per instance, and transient keeps them out of the JSON.
 */
package com.ixmevel.callevel.shoes;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.pro.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Deserialized from JSON.
 */

public class ModelList {

	public static class Brand {
		@SerializedName("brand")
		private String name;
		@SerializedName("models")
		private List<String> modelNames;
		/**
		 * The flag is set before "other" is added, so later calls return the same list without
		 * sorting again or adding a second entry; callers get the live list, not a copy.
		 */
		private transient boolean sorted;

		public Brand(String name) {
			this.name = name;
			this.modelNames = new ArrayList<>();
		}

		public List<String> getModelNames() {
			if (!sorted) {
				Collections.sort(modelNames, new Comparator<String>() {
					@Override
					public int compare(String t0, String t1) {
						return t0.toLowerCase().compareTo(t1.toLowerCase());
					}

				});
				sorted = true;
				modelNames.add(0, getOtherString());
			}
			return modelNames;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private transient boolean sorted;

    @SerializedName("brands")
    List<Brand> brands;

    public static String getOtherString() {
        return CalleVelApplication.getCallevelApplication().getResources().getString(R.string.nontranslated_other);
    }

    /**
     * Matching is exact and case-sensitive; null entries in brands are skipped, and no match
     * returns null.
     */
    public Brand getBrandByName(String brandName) {
        for(int i = 0; i < brands.size(); i++) {
            Brand brand = brands.get(i);

            if(brand != null && brand.name.equals(brandName)) {
                return brand;
            }
        }

        return null;
    }

    public List<Brand> getBrands() {
        if (!sorted) {
            Collections.sort(brands, new Comparator<Brand>() {
                @Override
                public int compare(Brand brand1, Brand brand2) {
                    return brand1.toString().toLowerCase().compareTo(brand2.toString().toLowerCase());
                }
            });
            sorted = true;

            // Put "Other" as first entry in list
            brands.add(0, new Brand(getOtherString()));
        }
        return brands;
    }

}
