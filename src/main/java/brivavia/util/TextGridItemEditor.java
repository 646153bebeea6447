/*
 * Panel used as a grid cell editor, with a masked text field in the center and a "..." button on
 * the east edge. The ItemEditor calls are passed on to the text field. startEdit also keeps the
 * value and the edit site, so the button can open a pick list popup on them. Once started, that
 * popup restarts the text field with its own value, the panel's bounds and the kept site.
 */
package brivavia.util;

import com.borland.dx.dataset.ColumnVariant;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.control.FieldControl;
import com.borland.jbcl.control.MaskableTextItemEditor;
import com.borland.jbcl.control.PopupPickListItemEditor;
import com.borland.jbcl.model.ItemEditSite;
import com.borland.jbcl.model.ItemEditor;
import com.borland.jbcl.util.BlackBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Locale;

/**
 * Grid item editor made of a masked text editor and a "..." button that opens
 * a pick list.
 */
public class TextGridItemEditor
        extends Panel
        implements ItemEditor, BlackBox {

    private Button scrollbar1 = new Button("...");
   private MaskableTextItemEditor maskableTextItemEditor1 = new MaskableTextItemEditor();
        /**
         * Replaced in jbInit by a TextPopupPickListItemEditor bound to the text field.
         */
        PopupPickListItemEditor ppli=new  PopupPickListItemEditor();

    BorderLayout bl=new BorderLayout();
    FieldControl fc;
    private int initial;
    private int minimum;
    private int maximum;
    private int increment;
    /**
     * Value and site from the latest startEdit; both are null until it is first called, and they
     * are what the button passes to the popup.
     */
    private ColumnVariant editValue;
    ItemEditSite mysite;

    /** Constructor. */
    public TextGridItemEditor() {
        // A failure while building the UI is printed, and the editor is still created.
        try {
            jbInit();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /** UI builder. */
    private void jbInit() throws Exception {

        scrollbar1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scrollbar1_actionPerformed(e);
            }
        });
         setLayout(bl);

          add(maskableTextItemEditor1,BorderLayout.CENTER);
         add(scrollbar1,BorderLayout.EAST);

          maskableTextItemEditor1.setEditMask("#########", 4,Locale.getDefault());
         // Built after the text field exists because the popup keeps a reference to it.
         ppli=new TextPopupPickListItemEditor(maskableTextItemEditor1);
    }

    /* KeyListener interface addition to nested components. */

    @Override
    public void addKeyListener(KeyListener l) {
        // Registering on the panel and on both children lets a key listener see keys typed while
        // either child has focus; removal mirrors this.
        super.addKeyListener(l);
        maskableTextItemEditor1.addKeyListener(l);
        scrollbar1.addKeyListener(l);
    }

    @Override
    public void removeKeyListener(KeyListener l) {
        super.removeKeyListener(l);
        maskableTextItemEditor1.removeKeyListener(l);
        scrollbar1.removeKeyListener(l);
    }

    /* ItemEditor implementation. */

    /** Access the new column value assembled by this editor. */
    public Object getValue() {
         // The text field's value must be a Variant, or the cast throws ClassCastException.
         Variant variant = (Variant)maskableTextItemEditor1.getValue();
        return variant;
    }

    /** Access the editor GUI component. */
    public Component getComponent() {
        return this;
    }

    /**
     * Start editing session with caller-provided dimensions and appearance
     * properties.
     */
    public void startEdit(Object value, Rectangle bounds, ItemEditSite site) {
         maskableTextItemEditor1.startEdit(value, bounds, site);
         mysite=site;
         // The incoming value must be a ColumnVariant, and bounds must not be null since it is
         // read below.
         editValue=(ColumnVariant) value;
        // With no site the panel keeps its current colors and font.
        if (site != null) {
            setBackground(site.getBackground());
            setForeground(site.getForeground());
            setFont(site.getFont());
        }
         setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        this.validate();
        this.setVisible(true);
        maskableTextItemEditor1.requestFocus();
    }

    public void changeBounds(Rectangle bounds) {
        maskableTextItemEditor1.changeBounds(bounds);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
         this.validate();
    }

    /** Whether the text editor can post. */
    public boolean canPost() {
       // Posting and ending an edit consult only the text field, never the popup.
       return maskableTextItemEditor1.canPost();
    }

    /** Ends the editing session. */
    public void endEdit(boolean posted) {
        maskableTextItemEditor1.endEdit(posted);
    }



/**
 * Inner class, so it can read the enclosing editor's bounds and stored site.
 */
class TextPopupPickListItemEditor extends PopupPickListItemEditor {
    MaskableTextItemEditor me;
    public TextPopupPickListItemEditor(MaskableTextItemEditor met) {
        me=met;
    }
    @Override
    public void startEdit(Object value, Rectangle bounds, ItemEditSite site) {
        super.startEdit(value, bounds, site);
         // After the popup starts, the text field is restarted with the popup's current value.
         me.startEdit(getValue(),  TextGridItemEditor.this.getBounds(), TextGridItemEditor.this.mysite);

    }
}
void scrollbar1_actionPerformed(ActionEvent e) {
       // Uses editValue and mysite from the last startEdit.
       ppli.startEdit(editValue,getBounds(), mysite);
}

}
