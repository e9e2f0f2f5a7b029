/*
 * Checkbox state that adds checked and enabled flags, both typed as boxed Boolean.
 */
package com.ixmevel.callevel.util;

public interface IRkCheckBoxState extends ICheckBoxState {

    Boolean isChecked();

    void setChecked(Boolean checked);

    void setEnabled(Boolean enabled);

    Boolean isEnabled();
}
