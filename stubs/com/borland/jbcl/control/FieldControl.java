// Stand-in for Borland JBCL (com.borland.jbcl.control): a field showing a dataset column and writing edits back.
package com.borland.jbcl.control;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.model.ItemEditSite;
import com.borland.jbcl.model.ItemEditor;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.SwingUtilities;

/**
 * A TextFieldControl. Edit-in-place on a column that has an item editor (a zoom column's search field):
 * when the field takes the focus, the editor's component takes the field's place, started on the column's
 * value with the field's bounds and the field as edit site (colours, font); when the focus leaves the
 * editor for another component of its window, the editor's value is written into the column if it can be
 * posted, the edit ends and the field is back. Auto-edit off (a read-only field) edits nothing.
 */
public class FieldControl extends TextFieldControl implements ItemEditSite {
    private boolean editInPlace, autoEdit = true;
    private ItemEditor editor;
    private final FocusListener leave = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            Component to = e.getOppositeComponent();
            if (editor != null && !e.isTemporary() && (to == null || !SwingUtilities.isDescendingFrom(to, editor.getComponent())))
                endEdit();
        }
    };

    public FieldControl() {
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // Later, and only if the focus stayed here: a field the focus only passes through starts nothing.
                EventQueue.invokeLater(() -> {
                    if (isFocusOwner()) startEdit();
                });
            }
        });
    }

    public void setEditInPlace(boolean editInPlace) {
        this.editInPlace = editInPlace;
    }

    public void setAutoEdit(boolean autoEdit) {
        this.autoEdit = autoEdit;
    }

    void startEdit() {
        Container parent = getParent();
        if (!editInPlace || !autoEdit || !isEditable() || editor != null || parent == null || binding.dataSet == null || binding.columnName == null)
            return;
        Column col = binding.dataSet.getColumn(binding.columnName);
        ItemEditor ie = col.getItemEditor();
        if (ie == null || ie.getComponent() == null)
            return;
        Variant v = new Variant(col.getDataType());
        if (binding.bound()) binding.dataSet.getVariant(binding.columnName, v);
        Component c = ie.getComponent();
        int at = parent.getComponentZOrder(this);
        java.awt.Rectangle bounds = getBounds();
        editor = ie;
        parent.remove(at);
        parent.add(c, at);
        listen(c, true);
        ie.startEdit(v, bounds, this);
        parent.validate();
    }

    void endEdit() {
        ItemEditor ie = editor;
        editor = null;
        Component c = ie.getComponent();
        listen(c, false);
        try {
            boolean post = ie.canPost();
            if (post) binding.write((Variant) ie.getValue());
            ie.endEdit(post);
        } finally {
            Container parent = c.getParent();
            if (parent != null) {
                int at = parent.getComponentZOrder(c);
                parent.remove(at);
                parent.add(this, at);
                parent.validate();
            }
            setText(binding.text());
        }
    }

    private void listen(Component c, boolean on) {
        if (on) c.addFocusListener(leave);
        else c.removeFocusListener(leave);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) listen(k, on);
    }
}
