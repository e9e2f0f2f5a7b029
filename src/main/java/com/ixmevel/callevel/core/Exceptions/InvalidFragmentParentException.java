package com.ixmevel.callevel.core.Exceptions;

/**
 * Exception for when a Fragment's parent is not the expected type.
 */
@SuppressWarnings("serial")
public class InvalidFragmentParentException extends RuntimeException {
    /**
     * @param fragment The Fragment that has an unexpected parent.
     * @param expectedParent The expected parent of the Fragment.
     */
    public InvalidFragmentParentException(final Class<?> fragment, final Class<?> expectedParent) {
        // Both arguments must be non-null, or building the message throws NullPointerException.
        // getName gives fully qualified names, e.g. "Parent of a.b.MyFragment must implement
        // a.b.MyListener".
        super("Parent of " + fragment.getName() + " must implement " + expectedParent.getName());
    }


}
