// Stand-in for Borland JBCL (com.borland.jbcl.control): an item editor holding the value being edited (the pick-list popup itself is not shown).
package com.borland.jbcl.control;

import com.borland.dx.dataset.Variant;
import com.borland.jbcl.model.ItemEditSite;
import com.borland.jbcl.model.ItemEditor;
import java.awt.Component;
import java.awt.Rectangle;

public class PopupPickListItemEditor implements ItemEditor {
    private Object value;
    private Rectangle bounds;

    public PopupPickListItemEditor() {
    }

    public void startEdit(Object value, Rectangle bounds, ItemEditSite site) {
        this.value = value instanceof Variant ? ((Variant) value).clone() : value;
        this.bounds = bounds;
    }

    public Object getValue() {
        return value;
    }

    public Component getComponent() {
        return null;
    }

    public void changeBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    public boolean canPost() {
        return true;
    }

    public void endEdit(boolean posted) {
    }
}
