/*
 * A final class whose only member is a nested generic listener interface with no methods.
 */
package external.com.android.volley;

public final class Response<T> 
{
    public static interface VesselAssetListener<T> 
    {
    }

}
