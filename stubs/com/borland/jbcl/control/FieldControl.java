// Stand-in for Borland JBCL (com.borland.jbcl.control): a field showing a dataset column and writing edits back.
package com.borland.jbcl.control;

/** A TextFieldControl; edit-in-place and auto-edit are kept as given (editing is always direct). */
public class FieldControl extends TextFieldControl {
    private boolean editInPlace, autoEdit = true;

    public FieldControl() {
    }

    public void setEditInPlace(boolean editInPlace) {
        this.editInPlace = editInPlace;
    }

    public void setAutoEdit(boolean autoEdit) {
        this.autoEdit = autoEdit;
    }
}
