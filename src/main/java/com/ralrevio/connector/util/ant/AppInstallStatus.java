/*
 * Holds an app's name and store id; equality and hashing use only the store id, so two entries
 * with the same id but different names are equal.
 */
package com.ralrevio.connector.util.ant;

public class AppInstallStatus {
    
	private String mName;
	
	private String mStoreId;
	
	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;
        AppInstallStatus other = (AppInstallStatus) obj;
        // Two null store ids compare as equal.
        if (mStoreId == null ? other.mStoreId != null : !mStoreId.equals(other.mStoreId))
            return false;
        return true;
    }
	
	@Override
	public int hashCode() {        
	    return (mStoreId == null) ? 0 : mStoreId.hashCode();
	}
	
	@Override
	public String toString() {
		// Output looks like name(storeId).
		return new StringBuilder(mName).append("(").append(mStoreId).append(")").toString();
	}
}
