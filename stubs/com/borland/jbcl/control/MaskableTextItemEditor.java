// Stand-in for Borland JBCL (com.borland.jbcl.control): a text field editing one value (a dataset Variant), optionally with an edit mask.
package com.borland.jbcl.control;

import com.borland.dx.dataset.Variant;
import com.borland.jbcl.model.ItemEditSite;
import com.borland.jbcl.model.ItemEditor;
import com.borland.jbcl.util.BlackBox;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.TextField;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * startEdit shows the value; getValue reads the text back as a Variant of the started value's type
 * (else of the mask's type, else a string). For a date or timestamp the mask ("d/m/yyyy", m = month)
 * is the text's pattern; for other types it only limits the length.
 */
public class MaskableTextItemEditor extends TextField implements ItemEditor, BlackBox {
    private String mask;
    private int maskType;
    private Locale locale = Locale.getDefault();
    private Object startValue;

    public MaskableTextItemEditor() {
    }

    public void setEditMask(String mask, int variantType, Locale locale) {
        this.mask = mask;
        this.maskType = variantType;
        if (locale != null) this.locale = locale;
    }

    private int type() {
        if (startValue instanceof Variant && ((Variant) startValue).getType() != 0) return ((Variant) startValue).getType();
        return maskType != 0 ? maskType : Variant.STRING;
    }

    private SimpleDateFormat dateFormat() {
        int t = type();
        return mask != null && (t == Variant.DATE || t == Variant.TIMESTAMP)
                ? new SimpleDateFormat(mask.replace('m', 'M'), locale) : null;
    }

    public void startEdit(Object value, Rectangle bounds, ItemEditSite site) {
        startValue = value;
        SimpleDateFormat f = dateFormat();
        String text;
        if (value == null || (value instanceof Variant && ((Variant) value).isNull())) text = "";
        else if (f != null && value instanceof Variant) text = f.format(((Variant) value).getTimestamp());
        else text = value.toString();
        if (mask != null && f == null && text.length() > mask.length()) text = text.substring(0, mask.length());
        setText(text);
        if (bounds != null) changeBounds(bounds);
        if (site != null) {
            setBackground(site.getBackground());
            setForeground(site.getForeground());
            setFont(site.getFont());
        }
    }

    public Object getValue() {
        Variant v = new Variant();
        SimpleDateFormat f = dateFormat();
        try {
            if (f != null && !getText().trim().isEmpty()) {
                long t = f.parse(getText().trim()).getTime();
                if (type() == Variant.DATE) v.setDate(t);
                else v.setTimestamp(t);
            } else Binding.parse(getText(), type(), v);
        } catch (Exception e) {
            v.setAssignedNull();
        }
        return v;
    }

    /** True when the text reads as a value of the edited type. */
    public boolean canPost() {
        try {
            SimpleDateFormat f = dateFormat();
            if (f != null && !getText().trim().isEmpty()) f.parse(getText().trim());
            else Binding.parse(getText(), type(), new Variant());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void changeBounds(Rectangle bounds) {
        setBounds(bounds);
    }

    public Component getComponent() {
        return this;
    }

    public void endEdit(boolean posted) {
        startValue = null;
    }
}
