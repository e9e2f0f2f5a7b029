/*
 * Declares an interface for error callbacks that has no methods.
 */
package external.com.android.volley;

public interface ErrorListener {
}
